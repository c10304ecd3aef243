/*
 * Binds a process-style list card from indexDetails. Each entry becomes a row with an optional
 * colored status badge, its title and a label:value field line, and tapping a row or the header's
 * tv_all link hands channelId, linkUrl and title to getToken. An empty or missing list shows a
 * single "无" placeholder instead.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * @des 流程类的viewHolder
 */
public class UniformAgentViewHolder extends CardViewHolder {

    public static UniformAgentViewHolder createViewHolder(Context mContext, ViewGroup parent, int itemLayoutId) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new UniformAgentViewHolder(mContext, view);
    }

    public UniformAgentViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void setValue(CardViewHolder cardViewHolder, final Map<String, Object> map) {
        setCommonValue(cardViewHolder, map);

        LinearLayout ll_list = (LinearLayout) cardViewHolder.getView(R.id.innerView);
        // Clearing first keeps a repeated bind from adding the rows twice.
        if (ll_list.getChildCount() > 0) {
            ll_list.removeAllViews();
        }
        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("indexDetails");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final String title = StrUtils.o2s(list.get(i).get("title"));
                final String channelId = StrUtils.o2s(list.get(i).get("channelId"));
                final String linkUrl = StrUtils.o2s(list.get(i).get("linkUrl"));
                String flag = StrUtils.o2s(list.get(i).get("flag"));
                String flagColor = StrUtils.o2s(list.get(i).get("flagColor"));
                View view = View.inflate(mContext, R.layout.item_new_home_news, null);
                TextView tv_status = ((TextView) view.findViewById(R.id.tv_status));
                // The flag text is set even when the badge ends up hidden.
                tv_status.setText(flag);
                // A non-blank flagColor both shows and tints the badge. Color.parseColor accepts
                // forms such as "#FF8800" or "#80FF8800" and throws IllegalArgumentException on
                // text it cannot parse.
                if (!StrUtils.isBlank(flagColor)) {
                    tv_status.setVisibility(View.VISIBLE);
                    // The background must be a GradientDrawable for this cast. mutate() gives this
                    // badge its own drawable state, so the color does not carry over to other
                    // views using the same resource.
                    GradientDrawable gd = (GradientDrawable) tv_status.getBackground().mutate();
                    gd.setColor(Color.parseColor(flagColor));
                } else {
                    // A blank color hides the badge and leaves no space for it.
                    tv_status.setVisibility(View.GONE);
                }
                TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
                tv_content.setText(title);
                view.setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        getToken(channelId, linkUrl, title);
                    }
                });
                // Fields join in order as "title:value  ", and a blank title leaves only the value
                // and the two spaces; with no fields, tv_field keeps its layout text.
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

        } else {
            // Placeholder for an empty or null list, indented 30 px on the left.
            TextView textView = new TextView(mContext);
            textView.setText("无");
            textView.setPadding(30, 10, 10, 10);
            ll_list.addView(textView);
        }

        setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The header link uses the card-level values rather than those of any row.
                getToken(StrUtils.o2s(map.get("channelId")), StrUtils.o2s(map.get("linkUrl")), StrUtils.o2s(map.get("title")));
            }
        });
    }
}
