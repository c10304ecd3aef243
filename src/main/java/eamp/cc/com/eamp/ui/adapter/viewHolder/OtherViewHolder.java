/*
 * Binds a generic list card from the map's indexDetails entries. Each entry becomes a row showing
 * its title and a line of label:value fields, and tapping a row or the header's tv_all link hands
 * channelId, linkUrl and title to getToken. An empty or missing list shows a single "无"
 * placeholder instead, and the status badge in each row is hidden.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;

import java.util.List;
import java.util.Map;

public class OtherViewHolder extends CardViewHolder {
    public static OtherViewHolder createViewHolder(Context mContext, ViewGroup parent, int itemLayoutId) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new OtherViewHolder(mContext, view);
    }

    public OtherViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void setValue(CardViewHolder cardViewHolder,final Map<String, Object> map) {
        // The inherited setCommonValue runs before the rows are rebuilt.
        setCommonValue(cardViewHolder, map);
        // Clearing first keeps a repeated bind from adding the rows twice.
        LinearLayout ll_list = (LinearLayout) cardViewHolder.getView(R.id.innerView);
        if (ll_list.getChildCount() > 0) {
            ll_list.removeAllViews();
        }
        List<Map<String, Object>> list =  (List<Map<String, Object>>) map.get("indexDetails");
        if (list != null && list.size() > 0) {
            // Every entry gets a row, with no cap, unlike the two-row mail and schedule cards.
            for (int i = 0; i < list.size(); i++) {
                final String title = StrUtils.o2s(list.get(i).get("title"));
                final String channelId = StrUtils.o2s(list.get(i).get("channelId"));
                final String linkUrl = StrUtils.o2s(list.get(i).get("linkUrl"));
                StrUtils.o2s(list.get(i).get("flag"));
                StrUtils.o2s(list.get(i).get("flagColor"));
                View view = View.inflate(mContext, R.layout.item_new_home_news, null);
                TextView tv_status = ((TextView) view.findViewById(R.id.tv_status));
                // GONE hides the badge so that it takes no space in this card.
                tv_status.setVisibility(View.GONE);
                TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
                tv_content.setText(title);
                view.setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        getToken(channelId, linkUrl, title);
                    }
                });

                // Fields join in list order as label:value pairs, each followed by two spaces, and
                // a blank title drops the label and colon. For example, [{title:"Status",
                // value:"Open"}, {title:"", value:"3"}] gives "Status:Open  3  ". With no fields,
                // tv_field keeps whatever text the layout gave it.
                List<Map<String, Object>> indexFields = (List<Map<String, Object>>) list.get(i).get("indexFields");
                TextView tv_field = ((TextView) view.findViewById(R.id.tv_field));
                StringBuilder stringBuilder = new StringBuilder();
                if (indexFields != null && indexFields.size() > 0) {
                    for (Map<String, Object> indexField : indexFields) {
                        String flagTitle = StrUtils.isBlank(indexField.get("title")) ? "" : StrUtils.o2s(indexField.get("title")) + ":";
                        stringBuilder.append(flagTitle + StrUtils.o2s(indexField.get("value")) + "  ");
                    }
                    tv_field.setText(stringBuilder.toString());
                }
                ll_list.addView(view);
            }
        }else {
            // Placeholder for an empty or null list. setPadding takes pixels, so the text is
            // indented 30 px on the left.
            TextView textView = new TextView(mContext);
            textView.setText("无");
            textView.setPadding(30, 10, 10, 10);
            ll_list.addView(textView);
        }
        setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {

            @Override
            public void onClickAvoidForce(View v) {
                // The header link uses the card-level channelId, linkUrl and title, not those of
                // any row.
                getToken(StrUtils.o2s(map.get("channelId")), StrUtils.o2s(map.get("linkUrl")), StrUtils.o2s(map.get("title")));
            }
        });
    }


}
