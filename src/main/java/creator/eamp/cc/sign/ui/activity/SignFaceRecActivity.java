package creator.eamp.cc.sign.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.sign.R;

/**
 * 会议签到（人脸识别）。Stand-in for the face recognition engine, which this build does not have:
 * the screen shows the meeting and machine it was opened for and says that face sign-in is not
 * available here, so nothing is signed.
 * Opened with "meetingId"/"machineId" from a scanned code, or without extras from a React page
 * (ReactAbility.signinlecture), which waits on EampReactActivity.mQueue for the outcome.
 */
public class SignFaceRecActivity extends BaseActivity {
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_face_rec);
        // A blank meetingId also marks how the screen was opened: only the React page starts it
        // without extras, so finish() uses this field to decide whether someone waits on the
        // queue.
        meetingId = getIntent().getStringExtra("meetingId");
        String machineId = getIntent().getStringExtra("machineId");

        Toolbar toolbar = findViewById(R.id.sign_face_toolbar);
        toolbar.setTitle("人脸识别签到");
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Goes through the overridden finish(), so a waiting React page still gets its
                // answer when the user leaves by the arrow.
                finish();
            }
        });

        TextView text = findViewById(R.id.sign_face_text);
        // Each line appears only when its id is non-blank. With neither id, the text is just the
        // notice.
        String target = StrUtils.isBlank(meetingId) ? "" : "会议：" + meetingId + "\n";
        target += StrUtils.isBlank(machineId) ? "" : "设备：" + machineId + "\n";
        text.setText(target + "本设备不支持人脸识别签到");
    }

    @Override
    public void finish() {
        // A React page opened this screen without extras and waits for one value: not signed.
        if (StrUtils.isBlank(meetingId)) {
            // Offered on every finish() call while meetingId is blank, so the waiting page always
            // ends up with false. This screen never signs anyone in.
            EampReactActivity.mQueue.offer(false);
        }
        super.finish();
    }
}
