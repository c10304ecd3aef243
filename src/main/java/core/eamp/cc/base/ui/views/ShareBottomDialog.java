/*
 * Shows a bottom-anchored share dialog with a two-column grid of two fixed options, each bound by
 * position from the parallel title and image arrays. The constructor inflates and measures the
 * layout and keeps its height, and onCreate later sizes the window to the full display width and
 * that height. Tapping an option dismisses the dialog and reports the position to the listener,
 * while touching the root layout only dismisses.
 */
package core.eamp.cc.base.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.base.R;

import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;

import java.util.Map;

public class ShareBottomDialog extends Dialog {
    /**
     * titles and images pair up by index, and both must hold at least as many entries as
     * getItemCount returns.
     */
    private String[] titles = {"微信好友" , "微信朋友圈"};
    private int[] images = {R.drawable.new_wechat_friend , R.drawable.new_wechat_friend_circle};
    private int height = 0;
    public ShareBottomDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.layout_share_dialog, null);
        RecyclerView gridView = view.findViewById(R.id.share_recyclerview);
        gridView.setLayoutManager(new GridLayoutManager(context,2));

        // The data list is null, so rows are bound from the arrays in onBindViewHolder rather than
        // from adapter data.
        BaseRecyclerAdapter<Map<String,String>> mAdapter = new BaseRecyclerAdapter<Map<String, String>>(context,null,R.layout.recyclerview_item_share_grid) {
            @Override
            public void convert(BaseViewHolder holder, Map<String, String> v) {
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.setText(R.id.shareAppTitle,titles[position]);
                holder.setImageResource(R.id.shareAppImg,images[position]);
            }

            @Override
            public int getItemCount() {
                // The count is fixed to match the arrays, so adding an option means growing both
                // arrays and this number.
                return 2 ;
            }
        };

        gridView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                dismiss();
                // listener is called without a null check, so setOnItemClickListener must be
                // called before an option can be tapped.
                listener.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // Measuring with zero specs (unspecified) gives the layout's natural height, which
        // onCreate then applies to the window.
        view.measure(0 , 0);
        height = view.getMeasuredHeight();

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dismiss();

                // Returning true consumes the touch after dismissing.
                return true;
            }
        });
        setContentView(view);
    }

    public ShareBottomDialog(Context context) {
      this(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full display width makes the bottom sheet span the screen edge to edge.
        p.width = display.getWidth();
        p.height = height;

        getWindow().setAttributes(p);
    }


    OnItemClickListener listener ;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener ;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
