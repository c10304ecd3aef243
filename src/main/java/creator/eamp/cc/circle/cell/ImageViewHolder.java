/*
 * Binds an image-type circle post on top of CircleViewHolder. The superclass setItemData runs
 * first for the shared parts, then this class fills the expandable text and the picture grid.
 * initViewStub supplies item_circle_image as the content of the base layout's stub. Tapping a
 * picture opens ImagePagerActivity with the full image list, the tapped index and the tapped
 * view's measured size, then calls overridePendingTransition(0, 0) to turn off the transition
 * animation; because mContext is cast to Activity there, the holder needs an Activity context.
 */
package creator.eamp.cc.circle.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.activity.ImagePagerActivity;
import creator.eamp.cc.circle.ui.adapter.CircleViewHolder;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.view.ExpandTextView;
import creator.eamp.cc.circle.ui.view.MultiImageView;
import creator.eamp.cc.circle.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageViewHolder extends CircleViewHolder {

    public ImageViewHolder(Context context, View itemView, boolean isHaveDel) {
        super(context, itemView, isHaveDel);
    }

    public static ImageViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId, boolean isHaveDel) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ImageViewHolder(context, itemView, isHaveDel);
    }

    @Override
    public void setItemData(DynamicBean item, int parentId) {
        super.setItemData(item, parentId);
        String title = StrUtils.o2s(item.getValue("title"));
        ExpandTextView contentTextView = (ExpandTextView) getView(R.id.contentTv);
        if (StrUtils.isBlank(title)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            String content = StrUtils.o2s(item.getValue("title"));
            String realContent = UrlUtils.formatUrlString(content,mContext);
            contentTextView.setText(realContent);
            contentTextView.setVisibility(View.VISIBLE);
        }
        final MultiImageView mMultiImageView=(MultiImageView) getView(R.id.multiImagView);
        // Starts as an empty list so that a null or non-List "pic" value yields an empty grid
        // rather than a failed cast.
        List picList = new ArrayList();
        Object objPicList = item.getValue("pic");
        if(objPicList instanceof List){
            picList=(List) item.getValue("pic");
        }
        mMultiImageView.setList(picList, false);
        // The listener is set again on every bind and reads the grid's image info only when a
        // click happens, so it reflects the item bound last.
        mMultiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent imgIntent = new Intent();
                imgIntent.setClass(mContext, ImagePagerActivity.class);
                // Passed as a Serializable extra, so whatever getImageInfo returns must implement
                // Serializable or the cast fails.
                imgIntent.putExtra("imgurls", (Serializable) mMultiImageView.getImageInfo());
                imgIntent.putExtra("position", position);
                imgIntent.putExtra("type", "detail");
                // Measured pixel sizes of the tapped cell; they are zero if the view has not been
                // measured yet.
                imgIntent.putExtra("width", view.getMeasuredWidth());
                imgIntent.putExtra("height", view.getMeasuredHeight());
                mContext.startActivity(imgIntent);
                ((Activity) mContext).overridePendingTransition(0, 0);
            }

        });
    }

    /**
     * A ViewStub can be inflated only once, after which it leaves the hierarchy, so this must run
     * a single time per item view.
     */
    @Override
    protected void initViewStub() {
        ViewStub viewStub = (ViewStub) getView(R.id.circle_viewstub);
        viewStub.setLayoutResource(R.layout.item_circle_image);
        viewStub.inflate();
    }
}
