/*
 * Binds one album entry (a DynamicBean) into an inflated item view. The static factory inflates
 * the layout without attaching it to the parent. setItemData then reads the "title" and "pic"
 * values to show or hide the caption, the picture grid and a picture-count label, and colours the
 * caption background by whether pictures are present.
 */
package creator.eamp.cc.circle.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.adapter.ViewHolder;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.view.MultiImageView;
import creator.eamp.cc.circle.utils.UrlUtils;

import java.util.List;

public class AlbumImageHolder extends ViewHolder {
    public AlbumImageHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static AlbumImageHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new AlbumImageHolder(context, itemView);
    }

    public void setItemData(final DynamicBean item) {
        MultiImageView multiImage = (MultiImageView) getView(R.id.album_multi_image);
        String title = StrUtils.o2s(item.getValue("title"));
        TextView contentTextView = (TextView) getView(R.id.album_content);
        TextView picNumTextView = (TextView) getView(R.id.circle_pic_num);
        // A blank title hides the caption; otherwise the text goes through
        // UrlUtils.formatUrlString before it is shown.
        if(StrUtils.isBlank(title)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            String content = StrUtils.o2s(item.getValue("title"));
            String realContent = UrlUtils.formatUrlString(content,mContext);
            contentTextView.setText(realContent);
            contentTextView.setVisibility(View.VISIBLE);
        }
        // The "pic" value must be a List or absent; null or an empty list takes the no-picture
        // branch.
        List picList=(List) item.getValue("pic");
        if(picList != null && picList.size() >0) {
            multiImage.setVisibility(View.VISIBLE);
            // The count label is shown only above four pictures: with 5 pictures it reads "共5张",
            // while with 4 it is hidden, though its text is set either way.
            if(picList.size() > 4) {
                picNumTextView.setVisibility(View.VISIBLE);
            } else {
                picNumTextView.setVisibility(View.GONE);
            }
            picNumTextView.setText("共"+String.valueOf(picList.size())+"张");
            multiImage.setAlbumList(picList, true);
            // With the grid visible the caption background is transparent; without pictures it
            // gets the fixed gray set below instead.
            contentTextView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            multiImage.setVisibility(View.GONE);
            picNumTextView.setVisibility(View.GONE);

            contentTextView.setBackgroundColor(Color.parseColor("#ececec"));
        }
    }
}
