/*
 * Adapts a list of PublicAccount entries to a grid in which each cell shows the account's image
 * and name. An entry whose name matches the fixed label in getView gets a local drawable instead
 * of a loaded image. Cells are inflated once and then reused through the view the grid passes
 * back.
 */
package eamp.cc.com.eamp.ui.adapter.recyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.PublicAccount;

import eamp.cc.com.eamp.R;

import java.util.List;

public class AppGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<PublicAccount> imagelist = null;
    private boolean isHome = true;


    public AppGridViewAdapter(Context context, List<PublicAccount> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero cells, so the grid can be bound before any data
        // arrives.
        if (imagelist != null && imagelist.size() > 0) {
            return imagelist.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return imagelist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PublicAccount appItem = null;
        if (isHome)
            appItem = imagelist.get(i);
        // A recycled cell is reused as it is, and only a fresh cell is inflated, with no parent.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_home_gridview, null);
        TextView view_unread = (TextView) view.findViewById(R.id.homeAppRemind);
        ImageView mImageView = (ImageView) view.findViewById(R.id.homeAppImg);
        TextView mTextView = (TextView) view.findViewById(R.id.homeAppTitle);
        // The literal sits first in equals, so a null appName goes to the image branch.
        if ("添加".equals(appItem.appName)) {
            mImageView.setImageResource(R.drawable.img_apps_add);
        } else {
            String urlN = StrUtils.o2s(appItem.headImg);//应用在home页面的图片内容
            GlideUtil.getInstance().loadImage(context, R.drawable.default_pub, urlN, mImageView);
        }
        mTextView.setText(appItem.appName);//应用名称
        return view;
    }


    /**
     * Only swaps the backing list, and the grid redraws only after notifyDataSetChanged, which
     * this method does not call.
     */
    public void setDatalist(List<PublicAccount> list) {
        this.imagelist = list;
    }
}
