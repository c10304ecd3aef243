package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text of a post that shows at most MAX_LINES lines; a "全文" / "收起" switch below it appears when
 * the text is longer and expands or collapses it.
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 6;

    private final TextView contentText;
    private final TextView expandText;
    private boolean expanded = false;
    /** Set once the new text has been laid out in full. */
    private boolean longText = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#3b3b3b"));
        contentText.setTextIsSelectable(false);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandText = new TextView(context);
        expandText.setTextColor(Color.parseColor("#0C8AD2"));
        expandText.setVisibility(GONE);
        addView(expandText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        expandText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is only visible when the text is long, so a toggle here always
                // matters.
                expanded = !expanded;
                applyState();
            }
        });
    }

    /**
     * Shows new text collapsed; the switch is decided once the text is laid out.
     */
    public void setText(CharSequence text) {
        // Resets state, because a view reused for new text must start collapsed with no switch.
        expanded = false;
        longText = false;
        // Lines are unlimited while measuring. A limit left from earlier collapsed text would cap
        // the line count at MAX_LINES, and the switch would never appear.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        expandText.setVisibility(GONE);
        // The line count is only known after layout, so the decision runs in a posted Runnable.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Nine lines show the switch and collapse to six. Exactly six lines show no
                // switch.
                longText = contentText.getLineCount() > MAX_LINES;
                applyState();
            }
        });
    }

    private void applyState() {
        if (longText) {
            expandText.setVisibility(VISIBLE);
            contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
            expandText.setText(expanded ? "收起" : "全文");
        } else {
            expandText.setVisibility(GONE);
        }
    }
}
