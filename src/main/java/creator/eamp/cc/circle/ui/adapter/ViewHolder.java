package creator.eamp.cc.circle.ui.adapter;

import android.content.Context;
import android.view.View;

import core.eamp.cc.base.ui.adapter.BaseViewHolder;

import creator.eamp.cc.circle.adapter.CircleAdapter;

/**
 * Holder of one circle list row: caches its child views by id and carries the adapter's listener
 * for clicks on those children.
 */
public class ViewHolder extends BaseViewHolder {

    protected View mConvertView;

    /**
     * Null until the adapter sets it. Each holder keeps one listener for its row's child clicks.
     */
    protected CircleAdapter.OnChildClickListener mOnChildClickListener;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        // The row's root view is kept as the convert view.
        mConvertView = itemView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setOnChildClickListener(CircleAdapter.OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
}
