/*
 * Row holder for BaseRecyclerAdapter that keeps a per-holder cache from view id to view. Each id
 * is searched for in the row layout once, then reused on later binds of the reused holder. The
 * setters fetch through getView, treat the view as the widget type they need, and return the
 * holder so calls can be chained.
 */
package core.eamp.cc.base.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that caches the views it looks up by id and sets their common values.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /**
     * Filled lazily by getView. It lives as long as the holder, which RecyclerView reuses for many
     * rows of the same layout.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * Inflates layoutId with the parent's layout params, unattached.
     */
    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the result is used. An id missing from the layout is stored as null, and each later call
        // finds it again with findViewById, because a null entry looks like a miss.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        // Checkable is an interface, so this works for a CheckBox, a Switch or any other view that
        // implements it; any other view throws ClassCastException.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * true hides the view (GONE), false shows it.
     */
    public BaseViewHolder setGoneOrVi(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * true shows the view, false makes it INVISIBLE (it keeps its space).
     */
    public BaseViewHolder setVisibleOrIn(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
