/*
 * Renders a list of comment maps as a vertical stack of TextViews and rebuilds every row whenever
 * setDatas or notifyDataSetChanged runs. Each row shows the commenter, an optional reply target
 * and the comment text. Both names are clickable spans that pass a user id to the span listener.
 * Row taps and long presses reach the item listeners only when that row's CircleMovementMethod
 * reports isPassToTv as true.
 */
package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.view.spannable.CircleMovementMethod;
import creator.eamp.cc.circle.ui.view.spannable.SpannableClickable;

import java.util.List;
import java.util.Map;

/**
 * 评论列表的展示控件。
 */
public class CommentListView extends LinearLayout {

	private LayoutInflater layoutInflater;

	private View convertView;

	private int itemColor;

	/**
	 * Highlight color given as both arguments to each row's CircleMovementMethod. It comes from
	 * item_selector_color, or from a default color resource when that attribute is not set.
	 */
	private int itemSelectorColor;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	public interface OnSpanClickListener {
		void OnSpanClickListener(String userId);
	}

	private OnItemClickListener onItemClickListener;

	private OnItemLongClickListener onItemLongClickListener;

	private OnSpanClickListener mOnSpanClickListener;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnSpanClickListener(OnSpanClickListener listener) {
		this.mOnSpanClickListener = listener;
	}

	public OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	private List<Map<String, Object>> mDatas;

	/**
	 * Keeps the list reference without copying it and rebuilds all rows at once. Later edits to
	 * the same list show up only after another notifyDataSetChanged call.
	 */
	public void setDatas(List<Map<String, Object>> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	public List<Map<String, Object>> getDatas() {
		return this.mDatas;
	}

	/**
	 * This constructor does not call initAttrs, so itemColor and itemSelectorColor stay 0.
	 */
	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}

	protected void initAttrs(AttributeSet attrs) {
		// The TypedArray is recycled in finally, even if a color lookup throws.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
		try {
			itemColor = getResources().getColor(R.color.circle_praise_list);
			itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.circle_praise_selector_default));
		} finally {
			a.recycle();
		}
	}

	public void notifyDataSetChanged() {
		// Each call drops all existing rows first, so a null or empty list leaves the view with no
		// children.
		removeAllViews();
		if (mDatas != null && mDatas.size() != 0) {
			setOrientation(LinearLayout.VERTICAL);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows are added in list order, so index i is the position later handed to the click
			// listeners.
			for (int i = 0; i < mDatas.size(); i++) {
				View v = getView(i);
				addView(v, i, lp);
			}
		}
	}

	private View getView(final int position) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.parseColor("#3b3b3b"));
		// Each row gets its own movement method, so the isPassToTv state checked in that row's
		// listeners belongs to that row alone.
		final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(itemSelectorColor, itemSelectorColor);
		Map<String, Object> map = mDatas.get(position);
		String userName = StrUtils.o2s(map.get("userName"));
		String replyName = StrUtils.o2s(map.get("replyUserName"));
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(setClickableSpan(userName, StrUtils.o2s(map.get("userId"))));
		// The reply part is added only when replyUserName is not blank. For example, one row reads
		// "A 回复 B: hi" and another reads "A: hi".
		if(!StrUtils.isBlank(replyName)) {
			ssb.append(" 回复 ");
			ssb.append(setClickableSpan(replyName, StrUtils.o2s(map.get("replyUserId"))));
		}
		ssb.append(":");
		ssb.append(" " + StrUtils.o2s(map.get("content")));
		textView.setText(ssb);
		textView.setMovementMethod(circleMovementMethod);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Forwards the tap only when isPassToTv is true and an item listener is set.
				if (circleMovementMethod.isPassToTv() && onItemClickListener != null) {
					onItemClickListener.onItemClick(view, position);
				}
			}
		});
		textView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Clears the span selection before notifying. Returning true consumes the long
				// press so no click follows, while returning false leaves it unhandled.
				if (circleMovementMethod.isPassToTv()) {
					circleMovementMethod.removeSelection(view);
					if (onItemLongClickListener != null) {
						onItemLongClickListener.onItemLongClick(view, position);
					}
					return true;
				}
				return false;
			}
		});
		return textView;
	}

	/**
	 * Covers the whole name with one blue clickable span that sends id on click. The span listener
	 * is read at click time, so a listener set after rendering still receives clicks.
	 */
	private SpannableString setClickableSpan(String value, final String id) {
		SpannableString spannableString = new SpannableString(value);
		SpannableClickable spanClickable = new SpannableClickable(Color.parseColor("#0C8AD2")) {
			@Override
			public void onClick(View widget) {
				if(mOnSpanClickListener != null){
					mOnSpanClickListener.OnSpanClickListener(id);
				}
			}
		};
		// EXCLUSIVE_EXCLUSIVE keeps text appended right after the name, such as the colon, outside
		// the span.
		spannableString.setSpan(spanClickable, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

}
