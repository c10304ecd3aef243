/*
 * Binds a multi-article message to a chat row. The first entry of the message's "articles" list
 * fills a header with its title and picture. The remaining entries go to a ListViewAdapter shown
 * in a FullHeightListView. setMessage does all of this on each bind in a fixed order: read the
 * list, take and remove the header, bind the header views, give the rest to the adapter, then
 * attach the click handlers. Both the header and each list row open EampWebViewActivity by class
 * name, with the article's url as the "url" extra. The inner MessageMultiListAdapter is a separate
 * BaseAdapter that skips the first element of its list by shifting positions by one.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.config.EampConfig;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ListViewAdapter;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.view.FullHeightListView;

import java.util.List;
import java.util.Map;

/**
 *多图文消息 ViewHolder
 */
public class MultiMediaViewHolder extends ViewHolder
{


    private Long downTime = 0L;


    public MultiMediaViewHolder(Context context, View itemView) {
        super(context, itemView);
    }


    /**
     * Inflates the layout into parent without attaching it, as adapter rows need, and wraps it in
     * a new holder.
     */
    public static MultiMediaViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MultiMediaViewHolder(context, itemView);
    }

    @Override
    public void setMessage(final Message messageMap) {
        super.setMessage(messageMap);

        // The "articles" value is cast to a list of maps read with the keys title, picurl,
        // description and url. If the value is missing, the list is null and the next line throws.
        List<Map<String, Object>> articles = (List) messageMap.getValue("articles");

        // An empty list makes get(0) throw IndexOutOfBoundsException, so at least one article is
        // required.
        Map<String, Object> firstArticle = articles.get(0);


        // Removing the header entry leaves only the other articles in the list, which is what the
        // adapter below receives. The header itself is still held in firstArticle.
        articles.remove(0);
        setText(R.id.public_multiple_titletext, StrUtils.o2s(firstArticle.get("title")));
        // The header picture is loaded from picurl, with icon_default_work passed as the default
        // image.
        GlideUtil.getInstance().loadImage(mContext, R.drawable.icon_default_work, StrUtils.o2s(firstArticle.get("picurl")),
                (ImageView) getView(R.id.public_multiple_imageview));

        FullHeightListView listView = (FullHeightListView) getView(R.id.public_multiple_listview);

        // A new adapter is built on every bind. convert fills one item_multiple_list row from the
        // article at that position.
        ListViewAdapter<Map<String, Object>> mListViewAdapter = new ListViewAdapter<Map<String, Object>>(mContext, R.layout.item_multiple_list) {
            @Override
            public void convert(int position, View view, Map<String, Object> o) {
                // Reads the row's article through getItem rather than the o argument. Images load
                // with the holder's own context.
                final Map<String, Object> bean = (Map<String, Object>) getItem(position);

                TextView newsTitle = (TextView) view.findViewById(R.id.homeNewsTitle);
                TextView newsDetail = (TextView) view.findViewById(R.id.homeNewsDetail);
                ImageView homeNewsImg = (ImageView) view.findViewById(R.id.homeNewsImg);
                GlideUtil.getInstance().loadImage(MultiMediaViewHolder.this.mContext, R.drawable.icon_default_work, StrUtils.o2s(bean.get("picurl")), homeNewsImg);
                newsTitle.setText(StrUtils.o2s(bean.get("title")));
                newsDetail.setText(StrUtils.o2s(bean.get("description")));
            }
        };
        // Example: if four articles arrive, one becomes the header and three list rows are shown.
        mListViewAdapter.setList(articles);

        listView.setAdapter(mListViewAdapter);


        // Copied to a final local so the click listener captures the header url as it was at bind
        // time.
        final String firstUrl = StrUtils.o2s(firstArticle.get("url"));
        getView(R.id.multi_media_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The target activity is set by the class name held in EampConfig, not by a class
                // reference.
                intent.setClassName(mContext, EampConfig.EampWebViewActivity);
                intent.putExtra("url", firstUrl);
                mContext.startActivity(intent);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The item comes from the list view's adapter, so
                                                // position maps straight to the remaining articles.
                                                // A missing url is sent as an empty string.
                                                Object obj = (Object) (parent.getAdapter().getItem(position));
                                                if (obj != null) {
                                                    Map<String, Object> map = (Map<String, Object>) obj;
                                                    String s = "";
                                                    if (map.get("url") == null) {
                                                        s = "";
                                                    } else {
                                                        s = map.get("url").toString();
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setClassName(mContext, EampConfig.EampWebViewActivity);
                                                    intent.putExtra("url", s);
                                                    mContext.startActivity(intent);
                                                }
                                            }
                                        }
        );


    }

    /**
     * Positions are shifted by one against mList: getCount is the list size minus one, and getItem
     * and getItemId use position plus one, so the first element is never shown. Example: a list of
     * three maps gives two rows, with position 0 reading element 1 and position 1 reading element
     * 2.
     */
    class MessageMultiListAdapter extends BaseAdapter {
        private Context mContext = null;
        private List<Map<String, Object>> mList;

        public MessageMultiListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public MessageMultiListAdapter(Context mContext, List<Map<String, Object>> listData) {
            this.mContext = mContext;
            this.mList = listData;
        }


        public void setDateList(List<Map<String, Object>> listData) {
            this.mList = listData;
        }


        @Override
        public View getView(int position, View convertVIew, ViewGroup parent) {
            // Reuses convertView when one is given, otherwise inflates item_multiple_list without
            // a parent. The row is returned without filling any of its views.
            View view = convertVIew;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_multiple_list, null);
            }
            return view;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size() - 1;
        }

        @Override
        public Object getItem(int arg0) {

            return mList.get(arg0 + 1);
        }

        @Override
        public long getItemId(int arg0) {

            return arg0 + 1;
        }

    }
}
