package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.ui.view.spannable.SpannableClickable;

import java.util.List;
import java.util.Map;

/**
 * Text line of clickable names: the likers of a post, the groups a post belongs to, or the
 * "回复 name" part of a reply. Tapping a name reports its map and index to the listener.
 */
public class PraiseTextView extends TextView {

    private static final int NAME_COLOR = Color.parseColor("#0C8AD2");

    private OnItemClickListener mOnItemClickListener;

    public PraiseTextView(Context context) {
        super(context);
    }

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Likers, as "♥ A, B, C"; each name is clickable.
     */
    public void setDatas(List<Map<String, Object>> datas) {
        // The heart is always written. With null or empty data the line is just "♥ ".
        SpannableStringBuilder builder = new SpannableStringBuilder("\u2665 ");
        if (datas != null) {
            // The separator goes before every name but the first. Names [A, B, C] give "♥ A, B, C"
            // with indices 0, 1 and 2.
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(clickable(StrUtils.o2s(datas.get(i).get("userName")), datas.get(i), i));
            }
        }
        showSpans(builder);
    }

    /**
     * Groups of a post: the first group's name (index 0); with more groups, a "等N个分组" link
     * (index 1) that stands for the whole list.
     */
    public void setGroups(List<Map<String, Object>> groups) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null or empty groups leave the text empty.
        if (groups != null && groups.size() > 0) {
            builder.append(clickable(StrUtils.o2s(groups.get(0).get("name")), groups.get(0), 0));
            if (groups.size() > 1) {
                builder.append(" ");
                // N counts all groups including the first. Three groups give "Name 等3个分组". The
                // link passes the second group's map and index 1, not the whole list.
                builder.append(clickable("等" + groups.size() + "个分组", groups.get(1), 1));
            }
        }
        showSpans(builder);
    }

    /**
     * The reply target of one comment in the detail list: "回复 name", or nothing when the comment
     * answers no one. The whole view carries the click (set by the caller).
     */
    public void setCommentDetailDatas(Map<String, Object> comment, int position) {
        // A null comment counts as no reply target.
        String replyName = comment != null ? StrUtils.o2s(comment.get("replyUserName")) : "";
        if (StrUtils.isBlank(replyName)) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("回复 ");
        SpannableString name = new SpannableString(replyName);
        // The name is only coloured here, not made clickable. The caller puts the click on the
        // whole view.
        name.setSpan(new android.text.style.ForegroundColorSpan(NAME_COLOR), 0, name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(name);
        setText(builder);
    }

    private void showSpans(SpannableStringBuilder builder) {
        setText(builder);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint a tapped span would otherwise show.
        setHighlightColor(Color.TRANSPARENT);
    }

    private SpannableString clickable(String text, final Map<String, Object> map, final int position) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new SpannableClickable(NAME_COLOR) {
            @Override
            public void onClick(View widget) {
                // The listener is looked up at tap time, so one set after the text still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(widget, map, position);
                }
            }
        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public interface OnItemClickListener {
        void onClick(View view, Map<String, Object> map, int position);
    }
}
