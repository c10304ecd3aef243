/*
 * Binds the home-screen schedule card. It shows up to two schedule entries with their content and
 * start-end times, and adds a quick-create row when the map has a non-blank buttonName. The header
 * link and every entry open EampReactActivity on the schedule home, while the quick-create row
 * opens it for schedule editing, all with request code 10012. The app name and image come from a
 * PublicAccount looked up by a fixed id, falling back to "日程" and an empty string when that lookup
 * returns null. Each launch happens only when the context is a MainActivity.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.creator_extrawork.EampReactActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;
import eamp.cc.com.eamp.ui.activity.main.MainActivity;

import java.util.List;
import java.util.Map;

/**
 * @des  日程的viewHolder
 */
public class ScheduleViewHolder extends CardViewHolder {

    public static ScheduleViewHolder createViewHolder(Context mContext, ViewGroup parent, int itemLayoutId) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new ScheduleViewHolder(mContext, view);
    }

    public ScheduleViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void setValue(CardViewHolder cardViewHolder, Map<String, Object> map) {
        setCommonValue(cardViewHolder, map);
        setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {

            @Override
            public void onClickAvoidForce(View v) {
                //更多日程
                PublicAccount clickAppp = PublicAccountHelper.getPublicById("abR7FtqFQuavekTMEtcoQw");
                // Builds the same launch as a tapped entry: appId PUB_SCHEDULE_HOME selects the
                // schedule home, and url carries the account's head image.
                Intent intent = new Intent();
                intent.setClass(mContext, EampReactActivity.class);
                intent.putExtra("appName", clickAppp != null ? clickAppp.getAppName() : "日程");
                intent.putExtra("appId", "PUB_SCHEDULE_HOME");
                intent.putExtra("url", clickAppp != null ? clickAppp.getHeadImg() : "");
                // With any other context type, the tap starts nothing.
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).startActivityForResult(intent, 10012);
            }
        });

        // Clearing first keeps a repeated bind from stacking rows.
        LinearLayout ll_list = (LinearLayout) cardViewHolder.getView(R.id.innerView);
        if (ll_list.getChildCount() > 0) {
            ll_list.removeAllViews();
        }
        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("list");
        //处理日程的数据
        if (list != null && list.size() > 0) {
            // Shows at most two entries, so a list of three shows two rows.
            int size = list.size() > 2 ? 2 : list.size();
            for (int i = 0; i < size; i++) {
                View view = View.inflate(mContext, R.layout.item_new_home_schedule, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                TextView tv_other = view.findViewById(R.id.tv_other);
                tv_content.setText(StrUtils.o2s(list.get(i).get("scheduleContent")));
                String startTime = "";
                String endTime = "";
                try {
                    // A time is converted only when it is stored as a Double. Any other type, or
                    // an exception thrown during conversion, leaves that time as an empty string.
                    if ((list.get(i).get("startTime"))!=null && list.get(i).get("startTime") instanceof Double) {
                        startTime = DateUtil.getMessageTimestamp(mContext, DateUtil.double2Date((Double) list.get(i).get("startTime")).getTime());
                    }
                    if ((list.get(i).get("endTime"))!=null && list.get(i).get("endTime") instanceof Double) {
                        endTime = DateUtil.getMessageTimestamp(mContext, DateUtil.double2Date((Double) list.get(i).get("endTime")).getTime());
                    }
                } catch (Exception e) {
                }
                // With both times missing the line reads just "-", and with only a start time it
                // ends in "-".
                tv_other.setText(startTime + "-" + endTime);
                //日程添加点击事件
                view.setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        //点击日程
                        PublicAccount clickAppp = PublicAccountHelper.getPublicById("abR7FtqFQuavekTMEtcoQw");
                        Intent intent = new Intent();
                        intent.setClass(mContext, EampReactActivity.class);
                        intent.putExtra("appName", clickAppp != null ? clickAppp.getAppName() : "日程");
                        intent.putExtra("appId", "PUB_SCHEDULE_HOME");
                        intent.putExtra("url", clickAppp != null ? clickAppp.getHeadImg() : "");
                        if (mContext instanceof MainActivity)
                            ((MainActivity) mContext).startActivityForResult(intent, 10012);
                    }
                });
                ll_list.addView(view);
            }
        }
        //设置快捷创建的布局
        if (!StrUtils.isBlank(map.get("buttonName"))) {
            View view = View.inflate(mContext, R.layout.item_new_home_email_send, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(StrUtils.o2s(map.get("buttonName")));
            //快捷创建日程
            View viewById = view.findViewById(R.id.ll_click);
            viewById.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // Besides the fields the home launch sends, this intent also names the bundle
                    // asset, main module and module to load.
                    Intent intent = new Intent();
                    intent.setClass(mContext,EampReactActivity.class);
                    PublicAccount clickAppp = PublicAccountHelper.getPublicById("abR7FtqFQuavekTMEtcoQw");
                    intent.putExtra("appName",clickAppp!=null?clickAppp.getAppName():"日程");
                    intent.putExtra("appHead",clickAppp!=null?clickAppp.getHeadImg():"");
                    intent.putExtra("assetName","signmanager.android.jsbundle");
                    intent.putExtra("mainModuleName","index.android");
                    intent.putExtra("moduleName","baseline");
                    intent.putExtra("url", clickAppp!=null?clickAppp.getHeadImg():"");
                    // appId is added through a Bundle that putExtras merges with the extras above,
                    // so it arrives as PUB_SCHEDULE_EDIT instead of the home id.
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", "PUB_SCHEDULE_EDIT");
                    intent.putExtras(bundle);
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).startActivityForResult(intent, 10012);
                }
            });
            ll_list.addView(view);
        }
    }
}
