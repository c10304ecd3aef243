package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that offers every touch to a listener before its children see it; the listener returns
 * true to consume the touch (used to close the reply box on a tap outside it).
 */
public class CircleFrameLayout extends FrameLayout {

    private OnPreDispatchTouchListener mListener;

    public CircleFrameLayout(Context context) {
        super(context);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreDispatchTouchListener(OnPreDispatchTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the listener returns true, the event never reaches the children and counts as
        // handled. Every event, including move and up, passes through the listener first.
        if (mListener != null && mListener.onPreTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnPreDispatchTouchListener {
        boolean onPreTouch(MotionEvent ev);
    }
}
