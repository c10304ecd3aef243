/*
 * Hosts the capture screen and turns gestures on the operate button into a result Intent for the
 * caller. A short tap saves the recorder view's current picture. A long press starts recording on
 * onStart and stops it on release. Both paths set RESULT_OK with the extras type, file, size and
 * real_height, then finish. Activity lifecycle calls are forwarded to the recorder view.
 */
package com.meltano.eamp.im.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.camera.view.VideoButtonView
import com.meltano.eamp.im.ui.camera.view.VideoRecorderView
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.BitmapUtil

import core.eamp.cc.base.utils.FileUtil

class VideoRecordActivity : BaseActivity<IMViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_pic_record)
        findViewById<VideoRecorderView>(R.id.mRecordView).attachActivity(this)
        findViewById<ImageView>(R.id.mChangeCamera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<VideoRecorderView>(R.id.mRecordView).changeCamera()
            }

        })
        findViewById<ImageView>(R.id.mCloseCamera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // VideoButtonView calls onClick for a press released within one second and onFinish for a
        // longer one; onStart is called once the first second has passed.
        findViewById<VideoButtonView>(R.id.mOperateButton).onFinishListener = object : VideoButtonView.OnFinishListener {
            override fun onClick() {
                val file = BitmapUtil.saveBitmap(findViewById<VideoRecorderView>(R.id.mRecordView).getTakePic())
                val intent = Intent()
                // Both results use the same extra keys; only type differs, "picture" here and
                // "video" in onFinish.
                intent.putExtra("type", "picture")
                intent.putExtra("file", file.absolutePath)
                intent.putExtra("size", FileUtil.getFormatSize(file.length()))
                intent.putExtra("real_height", findViewById<VideoRecorderView>(R.id.mRecordView).mRealHeight)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onTouchDown() {
                // The hint is hidden on every touch-down, before it is known whether the press is
                // a tap or a hold.
                findViewById<TextView>(R.id.mHintView).visibility = View.GONE
            }

            override fun onStart() {
                findViewById<VideoRecorderView>(R.id.mRecordView).startRecord()
            }

            override fun onFinish() {
                val file = findViewById<VideoRecorderView>(R.id.mRecordView).stopRecord()
                // When stopRecord returns null, no result is set and the activity stays open.
                if (file != null) {
                    val intent = Intent()
                    intent.putExtra("type", "video")
                    intent.putExtra("file", file.absolutePath)
                    intent.putExtra("size", FileUtil.getFormatSize(file.length()))
                    intent.putExtra("real_height", findViewById<VideoRecorderView>(R.id.mRecordView).mRealHeight)
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoRecorderView>(R.id.mRecordView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoRecorderView>(R.id.mRecordView).onPause()
    }

    override fun onDestroy() {
        findViewById<VideoRecorderView>(R.id.mRecordView).onDestroy()
        super.onDestroy()
    }
}
