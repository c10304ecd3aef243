/*
 * Binds the news card: up to two news rows from indexDetails.news, plus an auto-turning picture
 * banner from indexDetails.picture whose slides may link out. Each row is inflated as a picture
 * row or a text-only row and opens a web page when tapped. Common card fields are set first by
 * setCommonValue. Because holders are reused, the row container is emptied and the banner's
 * visibility is set on every path of each bind.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.creator_extrawork.EampReactActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;
import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;
import eamp.cc.com.eamp.ui.views.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyInfoViewHolder extends CardViewHolder {
    public CompanyInfoViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
    public static CompanyInfoViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemV = LayoutInflater.from(context).inflate(layoutId
                , parent, false);
        return new CompanyInfoViewHolder(context,itemV);
    }
    public void setValue(final CardViewHolder holder, Map<String,Object> map) {
        setCommonValue(holder,map);
        LinearLayout mLinearLayout = (LinearLayout) holder.getView(R.id.innerView);
        // Removes the rows from a previous bind of this recycled holder.
        if(mLinearLayout.getChildCount()>0)
            mLinearLayout.removeAllViews();

        Map<String,Object> indexDetailMap = (Map<String,Object>) map.get("indexDetails");
        List<Map<String,Object>> list = new ArrayList<>();
        // The instanceof check also covers a missing key: anything that is not a List leaves the
        // empty list, which leads to the placeholder row.
        if(indexDetailMap!=null&&indexDetailMap.get("news") instanceof List){
            list = (List<Map<String, Object>>) indexDetailMap.get("news");
        }
        if (list != null && list.size() > 0) {
            int count;
            // Caps the rows at two; five news items give two rows.
            if(list.size()>2)
                count = 2;
            else
                count = list.size();

            for (int i = 0; i < count; i++) {
                String picUrl = StrUtils.o2s(list.get(i).get("picUrl"));
                String title = StrUtils.o2s(list.get(i).get("title"));
                final String linkUrl = StrUtils.o2s(list.get(i).get("url"));
                    View v=null;
                    // A non-blank picUrl selects the picture layout; otherwise the text layout is
                    // used with its status view hidden. Both layouts must contain tv_content and
                    // tv_field.
                    if(!StrUtils.isBlank(picUrl)){
                        v=View.inflate(mContext, R.layout.item_new_home_pic_news,null);
                        ImageView iv_image=v.findViewById(R.id.iv_image);
                        GlideUtil.getInstance().loadImage(mContext, picUrl,iv_image);
                        mLinearLayout.addView(v);
                    }else{
                        v=View.inflate(mContext, R.layout.item_new_home_news,null);
                        v.findViewById(R.id.tv_status).setVisibility(View.GONE);
                        mLinearLayout.addView(v);
                    }
                if(v!=null){
                    TextView tv_title=v.findViewById(R.id.tv_content);
                    tv_title.setText(title);
                    TextView tv_field=v.findViewById(R.id.tv_field);
                    // publish_time is shown exactly as received, with no formatting.
                    String publish_time = StrUtils.o2s(list.get(i).get("publish_time"));
                    tv_field.setText(publish_time);
                    v.setOnClickListener(new OnClickAvoidForceListener() {
                        @Override
                        public void onClickAvoidForce(View view) {
                            // The account is looked up by a fixed id at click time to supply the
                            // page title. A fixed fallback title is used when no such account is
                            // stored locally.
                            PublicAccount publicAccount = PublicAccountHelper.getPublicById("ficLjBDGcQlChwIDbOOmP8g");
                            Intent intent = new Intent(mContext, EampWebActivity.class);
                            intent.putExtra("url", linkUrl);
                            // The web page also receives the row's picture url and its title,
                            // which is passed as "content".
                            intent.putExtra("type", "new");
                            intent.putExtra("picUrl", picUrl);
                            intent.putExtra("title",publicAccount!=null?publicAccount.getAppName():"师大要闻");
                            intent.putExtra("content",title);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }else{
            // A single padded placeholder row stands in when there is no news.
            TextView tv_nu=new TextView(mContext);
            tv_nu.setText("无");
            tv_nu.setPadding(30,10,10,10);
            mLinearLayout.addView(tv_nu);
        }


        final ConvenientBanner convenientBanner = (ConvenientBanner) getView(R.id.convenientBanner);//设置轮播
        if(indexDetailMap!=null&&indexDetailMap.get("picture") instanceof List){
            // Picture urls are collected in list order, so banner position i matches index i of
            // imagesUrlMap in the click handler below.
            final List<Map> imagesUrlMap = (List<Map>) indexDetailMap.get("picture");
            List<String> imagesUrl = new ArrayList<String>();
            if(imagesUrlMap!=null&&imagesUrlMap.size()>0){
                for (Map item:imagesUrlMap){
                    imagesUrl.add(StrUtils.o2s(item.get("picUrl")));
                }
                convenientBanner.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
                // The width is 0 before the card's first layout pass, so the height is set once the
                // banner has been laid out; e.g. width 1200 gives 700.
                convenientBanner.post(new Runnable() {
                    @Override
                    public void run() {
                        linearParams.height = convenientBanner.getWidth()*7/12;//高度设为宽度的7/12
                        convenientBanner.setLayoutParams(linearParams);
                    }
                });
                convenientBanner.setPages(
                        new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        },imagesUrl)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

                convenientBanner.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(int i) {
                        // Slides that are null or have a blank outUrl do nothing when tapped.
                        if(imagesUrlMap.get(i)==null||StrUtils.isBlank(imagesUrlMap.get(i).get("outUrl"))){
                            return ;
                        }
                        String url = StrUtils.o2s(imagesUrlMap.get(i).get("outUrl"));
                        Intent intent = new Intent();
                        intent.setClass(mContext, EampWebActivity.class);
                        // This path passes its title under "appName", whereas the news rows use
                        // "title".
                        intent.putExtra("appName", "师大要闻");
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
                // Opens the news list with the fixed appId "PUB_NEW_LIST" and passes the looked-up
                // account's head image as "url", or an empty string when the account is not found.
                setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        PublicAccount publicAccount = PublicAccountHelper.getPublicById("ficLjBDGcQlChwIDbOOmP8g");
                        Intent intent = new Intent();
                        intent.setClass(mContext, EampReactActivity.class);
                        intent.putExtra("appName",publicAccount!=null?publicAccount.getAppName():"师大要闻");
                        intent.putExtra("appId","PUB_NEW_LIST");
                        intent.putExtra("url", publicAccount!=null?publicAccount.getHeadImg():"");
                        mContext.startActivity(intent);
                    }
                });
                // Turning starts with a 5000 ms interval only if it is not already running, so a
                // rebind does not restart the timer.
                if (!convenientBanner.isTurning()) {
                    convenientBanner.startTurning(5000);
                }
                convenientBanner.setVisibility(View.VISIBLE);
            }else{
                // An empty picture list hides the banner.
                convenientBanner.setVisibility(View.GONE);
            }
        }else{
            // A missing "picture" entry, or one that is not a List, also hides the banner.
            convenientBanner.setVisibility(View.GONE);
        }


    }
}
