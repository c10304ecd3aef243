/*
 * Renders a single-article media message. The first entry of the content's articles list supplies
 * the title, description and cover image, and the message timestamp is shown as a short date-time.
 * Tapping the whole cell opens the article url in the configured web view activity.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.config.EampConfig;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

public class SingleMediaViewHolder extends ViewHolder {

    public SingleMediaViewHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SingleMediaViewHolder holder = new SingleMediaViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(Message messagee) {
        super.setMessage(messagee);

        // The guard checks the argument, but the body reads the inherited message field that
        // super.setMessage has just set from it.
        if (messagee != null) {
            String currentTime = DateUtil.getFormatDateTime(DateUtil.getServceiTime(message.getTimestamp()), "yy-MM-dd HH:mm");
            @SuppressWarnings("unchecked")
            final Map<String, Object> articleSingle = ((List<Map<String, Object>>) message.getContent().get("articles")).get(0);
            setText(R.id.public_single_titletext, StrUtils.o2s(articleSingle.get("title")));
            setText(R.id.public_single_date, currentTime);
            setText(R.id.public_single_content, StrUtils.o2s(articleSingle.get("description")));

            ImageView imageView = getView(R.id.public_single_titleimage);
            // icon_default_work is passed as the placeholder for the picurl image.
            GlideUtil.getInstance().loadImage(mContext, R.drawable.icon_default_work, StrUtils.o2s(articleSingle.get("picurl")), imageView);

            getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (articleSingle != null) {
                        // A missing url becomes an empty string, so the web view is still started,
                        // with an empty url extra.
                        String s = articleSingle.get("url") == null ? "" : articleSingle.get("url").toString();
                        Intent intent = new Intent();
                        intent.setClassName(mContext, EampConfig.EampWebViewActivity);
                        intent.putExtra("url", s);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

}
