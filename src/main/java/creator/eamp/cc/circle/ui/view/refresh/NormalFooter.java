/*
 * Supplies the load-more footer view for SmartRefreshLayout: a centred row of an indeterminate
 * spinner and a grey loading label, built in code without a layout file.
 */
package creator.eamp.cc.circle.ui.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

import core.eamp.cc.base.utils.DisplayUtil;

/**
 * Load-more footer of the circle lists: a small spinner beside "正在加载...".
 */
public class NormalFooter extends LinearLayout implements RefreshFooter {

    public NormalFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding and spinner size are given in dp and turned into pixels, so the footer keeps its
        // proportions on every screen density; the spinner is 20 dp square.
        int pad = DisplayUtil.dip2px(context, 12);
        setPadding(pad, pad, pad, pad);
        int size = DisplayUtil.dip2px(context, 20);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.parseColor("#999999"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the padding, 6 dp, separates the label from the spinner.
        lp.leftMargin = pad / 2;
        addView(text, lp);
    }

    @Override
    public View getView() {
        return this;
    }
}
