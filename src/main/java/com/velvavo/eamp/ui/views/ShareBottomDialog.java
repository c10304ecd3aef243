/*
 * Shows a bottom dialog with a four-column grid of share targets and reports the tapped position
 * to a listener. The constructor inflates the layout, fills the grid from the parallel titles and
 * images arrays, measures the content height and sets the content. onCreate then pins the window
 * to the bottom at full display width and that measured height. A tap on an item, or on the
 * content view outside the items, dismisses the dialog.
 */
package com.velvavo.eamp.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.ui.adapter.recyclerAdapter.RecyclerAdapter;
import com.velvavo.eamp.ui.adapter.viewHolder.ViewHolder;

import core.eamp.cc.net.R;

import java.util.Map;

public class ShareBottomDialog extends Dialog {

    /**
     * Titles and images are matched by index, and grid positions 0 to 3 read both arrays.
     */
    private String[] titles = new String[]{"微信", "朋友圈", "短信","QQ"};
    private int[] images = new int[]{
            R.drawable.new_wechat_friend, R.drawable.new_wechat_friend_circle,
            com.cc.mobile.teach.R.drawable.new_sms_friend, com.cc.mobile.teach.R.drawable.new_qq_friend
    };
    OnItemClickListener listener;

    private int height=0;

    public ShareBottomDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public ShareBottomDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.layout_share_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.share_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        RecyclerAdapter<Map<String,String>> mAdapter = new RecyclerAdapter<Map<String, String>>(context,null,R.layout.recyclerview_item_share_grid) {

            @Override
            public int getItemCount() {
                // Fixed at 4 so the adapter ignores its null data list; both arrays must hold at
                // least four entries.
                return 4;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.setText(R.id.shareAppTitle, titles[position]);
                holder.setImageResource(R.id.shareAppImg, images[position]);
                holder.setInVisible(com.cc.mobile.teach.R.id.bottom_line,false);
            }

            @Override
            public void convert(ViewHolder holder, Map<String, String> item) {

            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                dismiss();
                // The dialog closes before the listener runs. setOnItemClickListener must be
                // called before a tap, since listener is invoked directly.
                listener.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Measuring with unspecified specs (0, 0) gives the content's natural height before it is
        // attached, and onCreate uses that as the window height.
        view.measure(0,0);
        height = view.getMeasuredHeight();
        // Touches that reach the root view close the dialog; returning true consumes them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Display.getWidth returns the display width in pixels, so the dialog spans the screen.
        layoutParams.width = display.getWidth();
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener, so only the last one set receives the tapped position.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
