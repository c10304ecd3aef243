/*
 * Shows a workbench screen: a week calendar of schedules sits above a grouped grid of public
 * accounts, and the user can follow or unfollow those accounts. onCreateView builds the views,
 * draws the current week, requests that week's schedules and loads the accounts. Every server
 * reply becomes a Message for mHandler, which writes to the local account table where needed and
 * rebinds the lists. Schedules flow from getOutSchdule through makeDayData into dayList, which
 * refreshWeekDay draws; accounts flow from the local table through initAppListData into appList
 * and recommendList, and adapternotifyDataSetChanged picks which of the two to show. The type
 * argument switches between workbench mode ("0") and market mode ("1"), and isDelete and
 * isEnableSub decide what a tap or long press on an account does.
 */
package eamp.cc.com.eamp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.EampConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.activity.main.MainActivity;
import eamp.cc.com.eamp.ui.activity.pum.MarketPubActivity;
import eamp.cc.com.eamp.ui.adapter.recyclerAdapter.HeaderAndFooterWrapper;
import eamp.cc.com.eamp.ui.adapter.recyclerAdapter.RecyclerAdapter;
import eamp.cc.com.eamp.ui.adapter.viewHolder.ViewHolder;
import eamp.cc.com.eamp.ui.entity.Day;
import eamp.cc.com.eamp.ui.utils.AppPublicAccountHelper;
import eamp.cc.com.eamp.ui.utils.CalendarUtils;
import eamp.cc.com.eamp.ui.utils.PubJumpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the calendar header and the account list on one screen. Its host activity may implement
 * OnAppRefreshCompleteListener to hear when an account refresh ends.
 */
public class PubAccountFragment extends BasicFragment{


    /**
     * Message codes for mHandler. The server callbacks send these so that results are applied on
     * the thread that created the handler.
     */
    private final int GET_SCHEDULE_OK = 1001;
    /**
     * Has the same value, 1002, as REFRESH_APP_OK, so a failed schedule request is routed into the
     * REFRESH_APP_OK case with a null msg.obj.
     */
    private final int GET_SCHEDULE_ERROR = 1002;
    private final int REFRESH_APP_ERR = 1003;
    private final int APP_READNUM_OK = 1007;
    /**
     * Request code for the market screen. onActivityResult reloads accounts only when it sees this
     * code together with RESULT_OK.
     */
    private final int MARKET_PUB_REQUESTCODE = 10010;
    /**
     * Group rows currently shown. Each entry holds groupId, groupName and a list of PublicAccount,
     * and is built by initAppListData.
     */
    private List<Map<String, Object>> appList = new ArrayList<>();
    /**
     * Every account, grouped the same way but without the attention filter. It is shown instead of
     * appList when workbench mode has nothing followed.
     */
    private List<Map<String, Object>> recommendList = new ArrayList<>();
    private static final int REFRESH_APP_OK = 1002;
    private  final  int REFRESH_LOCAL_APP_OK = 1004;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnAppRefreshCompleteListener appRefreshCompleteListener;

    private RecyclerView recyclerView,schduleRecyclerView;
    private RecyclerAdapter myRecyclerAdapter,schduleAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TextView dataText, noSchdule, current_page;
    private LinearLayout dayLinearLayout;
    Calendar calendar;
    /**
     * Raw schedule maps from the last successful schedule reply; makeDayData spreads them over
     * dayList.
     */
    private List<Map<String, Object>> schduleDataList = new ArrayList<>();
    /**
     * The selected day, kept as its day-of-year number in text form. refreshWeekDay highlights
     * whichever shown day has the same number.
     */
    private String isSelectNum = "";

    //0 工作台；1 应用市场
    private String type = "0";
    //是否删除状态
    boolean isDelete = false;
     private MenuItem stateSave;
    private Map<String,Object> clickAppp;
    /**
     * Time in milliseconds of the selected day, updated on each selection.
     */
    private long selectTime;

    private View emptyHeadView;
    private MenuItem marketEnter;
    //当前应用是否处于可订阅状态
    boolean isEnableSub = false;



    public PubAccountFragment() {
        // Required empty public constructor
    }


    /**
     * Inflates the page, the calendar header and the empty-state header, then runs setup in an
     * order that matters. initView creates calendar, dayList and the header views that
     * refreshWeekDay and getOutSchdule read, and initData starts the account load last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_apps, container, false);

        View headView = inflater.inflate(R.layout.schedule_head_view, container, false);
        emptyHeadView = inflater.inflate(R.layout.layout_empty_pub, container, false);
        super.setImageToolbar(R.id.app_station_appbar,R.drawable.appbar_head_bac, view);
        initView(view, headView);
        refreshWeekDay();
        getOutSchdule();
        initData();
        return view;
    }

    /**
     * If the host context does not implement OnAppRefreshCompleteListener, the cast fails and the
     * error is only printed. The listener then stays null, so every later completion call is
     * skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            appRefreshCompleteListener = (OnAppRefreshCompleteListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the calendar header, the toolbar for the current mode, pull-to-refresh and the
     * two-level account list. The selection starts at today: isSelectNum and selectTime take
     * today's values, and dayList is the week that contains today.
     */
    private void initView(View view, View headView) {

        calendar = Calendar.getInstance();
        isSelectNum = "" + calendar.get(Calendar.DAY_OF_YEAR);

        selectTime = calendar.getTimeInMillis();
        dayList = CalendarUtils.getWeekDay(calendar, Calendar.getInstance());
        dataText = (TextView) headView.findViewById(R.id.title);

        headView.findViewById(R.id.prev).setOnClickListener(mOnClickAvoidForceListener);
        headView.findViewById(R.id.next).setOnClickListener(mOnClickAvoidForceListener);
        headView.findViewById(R.id.add_schedule).setOnClickListener(mOnClickAvoidForceListener);

        dayLinearLayout = (LinearLayout) headView.findViewById(R.id.weeks);

        noSchdule = (TextView) headView.findViewById(R.id.no_schdule);
        noSchdule.setVisibility(View.GONE);

        current_page = (TextView) headView.findViewById(R.id.current_count);
        schduleRecyclerView=(RecyclerView)headView.findViewById(R.id.schdule_recyclerview);
        // The horizontal list uses PagerSnapHelper so schedules page one at a time, and the
        // counter text shows position/total.
        schduleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(schduleRecyclerView);
        schduleRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updates only once scrolling stops. For example, settling on the third of five
                // cards gives index 2 and the text 3/5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    current_page.setText((lastVisibleItem + 1) + "/" + totalItemCount);

                }
            }

        });

        // Calendar numbers Sunday 1 and Monday 2, while the week list is indexed from Monday.
        // Monday (2) maps to index 0, Saturday (7) to 5 and Sunday to the last index, so the
        // adapter starts with today's schedules.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        schduleAdapter = new RecyclerAdapter<Map<String, Object>>(getContext(), dayList.get(dayOfWeek == 1 ? dayList.size() - 1 : dayOfWeek - 2).getDaySchduleList(), R.layout.schdule_recyclerview_item) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> map) {
                holder.setText(R.id.schdule_title, StrUtils.o2s(map.get("scheduleContent")));
                // Start and end arrive as doubles, are converted to long and are formatted as
                // yyyy-MM-dd HH:mm, which is 16 characters.
                String startTime = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("startTime")), "yyyy-MM-dd HH:mm");
                String endTime = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("endTime")), "yyyy-MM-dd HH:mm");
                String time = startTime + " — " + endTime;
                // When both strings are long enough, the first ten characters hold the date. On
                // the same day only the times are shown, such as 09:00 — 10:30. Across days the
                // year is dropped and each side becomes MM月dd日 HH:mm.
                if (startTime.length() > 11 && endTime.length() > 11) {

                    if (startTime.substring(0, 10).equals(endTime.substring(0, 10))) {
                        time = startTime.substring(11, startTime.length()) + " — " + endTime.substring(11, endTime.length());
                    } else {
                        time = startTime.substring(5, startTime.length()).replace("-", "月").replace(" ", "日 ") + " — " + endTime.substring(5, endTime.length()).replace("-", "月").replace(" ", "日 ");
                    }
                }
                holder.setText(R.id.schdule_contont, time);
            }
        };
        // Schedule cards react to neither a click nor a long press.
        schduleAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        schduleRecyclerView.setAdapter(schduleAdapter);

        // With no arguments, type stays "0". A bundle without a type key sets it to null, which
        // then matches neither mode check elsewhere, though the toolbar takes the workbench
        // branch.
        Bundle bundle = getArguments();
        if(bundle != null) {
            type = bundle.getString("type");
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.app_station_toolbar);
        // Market mode gets a back arrow that reports RESULT_OK to the caller before finishing.
        // Workbench mode gets the menu with the market entry and the save item that ends delete
        // mode.
        if("1".equals(type)) {
            toolbar.setTitle("应用市场");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        } else {
            toolbar.setTitle("工作台");
            toolbar.inflateMenu(R.menu.person_toolbar_menu);
            marketEnter = toolbar.getMenu().findItem(R.id.modify_button);
            stateSave = toolbar.getMenu().findItem(R.id.modify_save);
            marketEnter.setIcon(R.drawable.app_pub_more);
            marketEnter.setTitle("想什么呢，快去关注应用");
            // modify_button opens the market for a result. modify_save leaves delete mode, swaps
            // the two menu items back and rebinds so the delete badges disappear.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.modify_button) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MarketPubActivity.class);
                        startActivityForResult(intent, MARKET_PUB_REQUESTCODE);
                    }
                    else if(item.getItemId() == R.id.modify_save) {
                        isDelete=false;
                        marketEnter.setVisible(true);
                        stateSave.setVisible(false);
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                    return false;
                }
            });
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_app_swipe);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryEdit));

        recyclerView = (RecyclerView) view.findViewById(R.id.main_app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Outer adapter with one row per group from appList. All binding is done in
        // onBindViewHolder, so convert stays empty.
        myRecyclerAdapter = new RecyclerAdapter<Map<String, Object>>(getContext(), appList,R.layout.recyclerview_item_work_stand_vertical) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // Every bind builds a new four-column grid adapter over this group's own account
                // list.
                final List<PublicAccount> publicAccountList = (List<PublicAccount>)getDatas().get(position).get("list");
                 // The separator line is hidden only above the first group.
                 holder.getView(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                holder.setText(R.id.application_type,  StrUtils.o2s(getDatas().get(position).get("groupName")));
                holder.setText(R.id.application_num,  " (" + publicAccountList.size() + ")");

                RecyclerView horizontalRecyclerView = (RecyclerView) holder.getView(R.id.recyclerview_grid);
                horizontalRecyclerView.setFocusableInTouchMode(false);
                horizontalRecyclerView.requestFocus();
                horizontalRecyclerView.setLayoutManager(new GridLayoutManager(PubAccountFragment.this.getContext(), 4));

                RecyclerAdapter<PublicAccount> gridAdapter = new RecyclerAdapter<PublicAccount>((Context)getActivity(),publicAccountList, R.layout.recyclerview_item_work_stand_grid) {
                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);
                    }
                    @Override
                    public void convert(ViewHolder holder, PublicAccount publicAccount) {

                        holder.setText(R.id.homeAppTitle, StrUtils.o2s(publicAccount.getAppName()));
                        GlideUtil.getInstance().loadImage(getActivity(), R.drawable.icon_default_work, StrUtils.o2s(publicAccount.getHeadImg()), (ImageView) holder.getView(R.id.homeAppImg));
                        boolean isAttention = "1".equals(StrUtils.o2s(publicAccount.getValue("attention")));
                        boolean isDefaultAttention = "1".equals(publicAccount.getValue("defaultAttention"));
                        // The delete badge shows only in delete mode, and never for an account
                        // whose defaultAttention is "1".
                        holder.getView(R.id.public_delete).setVisibility(isDelete?isDefaultAttention?View.GONE:View.VISIBLE:View.GONE);
                        TextView view1 =(TextView)holder.getView(R.id.homeAppRemind);
                        //订阅 取消订阅
                        final String appId = StrUtils.o2s(publicAccount.getAppId());
                        final String attention =  StrUtils.o2s(publicAccount.getValue("attention"));
                        final String defaultAttention =  StrUtils.o2s(publicAccount.getValue("defaultAttention"));
                        final String appName =  publicAccount.getAppName();
                        final String publicId = publicAccount.getAppId();
                        holder.getView(R.id.pub_subcribe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Three outcomes: a default account only shows a toast, an
                                // unfollowed one is followed at once with type "1", and a followed
                                // one asks for confirmation before unfollowing with type "0".
                                if("1".equals(defaultAttention)) {
                                    ToastManager.getInstance(getActivity()).showToast("默认应用不可取消关注");
                                }  else if(!"1".equals(attention)){
                                    subcribeApp(appId,"1");

                                } else {
                                    new AlertDialog.Builder(getActivity()).setTitle("要取消关注“"+appName+"”吗？")
                                            .setMessage("你取消关注此应用将同时删除其数据")
                                            .setNegativeButton("取消",null)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    subcribeApp(publicId,"0");
                                                }
                                            }).show();
                                }
                            }
                        });

                    }
                };
                horizontalRecyclerView.setAdapter(gridAdapter);
                // The group position is saved so the child click can look its list up again from
                // the outer adapter's current data.
                final int parentPosition = position;
                gridAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Guards against a click that arrives after the outer data was emptied.
                        if(getDatas() == null || getDatas().size() <= 0) {
                            return;
                        }
                        List<PublicAccount> publicAccountList = (List<PublicAccount>)getItem(parentPosition).get("list");
                        PublicAccount pubItem = publicAccountList.get(position);

                        // Clicks are handled in this order. Delete mode comes first: non-default
                        // accounts get an unfollow confirmation and default ones are ignored.
                        // Subscription view mode comes next and opens the detail screen by class
                        // name, with the app id as sessionId. Otherwise the click goes to the
                        // normal jump through PubJumpUtils.
                        if(isDelete) {
                            if(!"1".equals(pubItem.getValue("defaultAttention"))) {
                                final String appName = pubItem.getAppName();
                                final int childPosition = position;
                                new AlertDialog.Builder(getActivity()).setTitle("要取消关注“"+appName+"”吗？")
                                        .setMessage("你取消关注此应用将同时删除其数据")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // When the user confirms, the account is looked up
                                                // again by the saved group and child positions.
                                                List<PublicAccount> publicAccountList = (List<PublicAccount>)getItem(parentPosition).get("list");
                                                PublicAccount childList = publicAccountList.get(childPosition);
                                                subcribeApp(childList.getAppId(),"0");
                                            }
                                        }).show();
                            }
                            return;
                        }

                        if(isEnableSub) {
                            Intent intent = new Intent();
                            intent.putExtra("sessionId",pubItem.getAppId());
                            intent.setClassName(getActivity(), "eamp.cc.com.eamp.ui.activity.im.MyPublicAppDetialActivity");
                            startActivity(intent);
                            return;
                        }


                        PubJumpUtils.pubJumpTo(getActivity(), pubItem);
                    }

                    // A long press enters delete mode, hides the market entry and shows save, but
                    // only outside subscription view mode; it returns true in either case.
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int subPosition) {

                        if(!isEnableSub) {
                            isDelete=true;
                            marketEnter.setVisible(false);
                            stateSave.setVisible(true);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
            }

            @Override
            public void convert(ViewHolder holder, Map<String, Object> map) {

            }
        };

        // Pull-to-refresh requests the account list again. The spinner is stopped by the
        // REFRESH_APP_OK or REFRESH_APP_ERR handling.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryApps();
            }
        });
        // Tells the host once right after setup, before any account request has replied.
        if(appRefreshCompleteListener != null) {
            appRefreshCompleteListener.onAppRefreshComplete();
        }

        // The outer adapter is wrapped so the empty-state header can be added and removed. All
        // later rebinds go through the wrapper.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(myRecyclerAdapter);

       recyclerView.setAdapter(headerAndFooterWrapper);


    }

    /**
     * Moves the anchor date back seven days, rebuilds the week from it, redraws and requests that
     * week's schedules. The selected day-of-year is kept, so a highlight shows only if the new
     * week contains that number.
     */
    public void prev() {
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        dayList = CalendarUtils.getWeekDay(calendar, Calendar.getInstance());
        refreshWeekDay();
        getOutSchdule();
    }

    /**
     * Same as prev, but seven days forward.
     */
    public void next() {
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        dayList = CalendarUtils.getWeekDay(calendar, Calendar.getInstance());
        refreshWeekDay();
        getOutSchdule();
    }

    private void initData() {
        queryApps();
    }

    /**
     * Redraws the week header from dayList, pairing day i with child i of the weeks layout, so
     * that layout needs one child per shown day. For the selected day it also sets the schedule
     * adapter, the empty text and the counter; three schedules, for example, show 1/3.
     */
    private void refreshWeekDay() {
        // The title shows the year, the month (Calendar months start at 0, hence the +1) and the
        // anchor date's week of the month.
        dataText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月  第" + calendar.get(Calendar.WEEK_OF_MONTH) + "周");
        for (int i = 0; i < dayList.size(); i++) {
            final Day day = dayList.get(i);
            RelativeLayout relativeLayout = (RelativeLayout) dayLinearLayout.getChildAt(i);
            RelativeLayout selectBg = (RelativeLayout) relativeLayout.findViewById(R.id.select_background);
            TextView dayText = (TextView) relativeLayout.findViewById(R.id.text_day);

            if (isSelectNum.equals("" + day.mCalendar.get(Calendar.DAY_OF_YEAR))) {
                selectBg.setBackgroundResource(R.drawable.icon_today);
                if (day.getDaySchduleList().size() > 0) {
                    noSchdule.setVisibility(View.GONE);
                    current_page.setVisibility(View.VISIBLE);
                    current_page.setText("1/" + day.getDaySchduleList().size());
                } else {
                    noSchdule.setVisibility(View.VISIBLE);
                    current_page.setVisibility(View.GONE);
                }
                schduleAdapter.setList(day.getDaySchduleList());
                schduleAdapter.notifyDataSetChanged();

            } else {
                selectBg.setBackground(null);
            }
            // Dot marks: both halves when the day has morning and afternoon schedules, bottom only
            // for afternoon, top only for morning, and none otherwise.
            if (day.afternoon && day.morning) {
                //双颜色球
                dayText.setBackgroundResource(R.drawable.icon_day_all);
            } else if (day.afternoon) {
                //单颜色球
                dayText.setBackgroundResource(R.drawable.icon_day_bottom);
            } else if (day.morning) {
                dayText.setBackgroundResource(R.drawable.icon_day_top);
            } else {
                dayText.setBackground(null);
            }
            dayText.setText("" + day.mCalendar.get(Calendar.DAY_OF_MONTH));
            // Tapping a day only moves the selection and redraws. No request is made, because the
            // whole week's schedules are already loaded.
            selectBg.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    isSelectNum = "" + day.mCalendar.get(Calendar.DAY_OF_YEAR);
                    selectTime = day.mCalendar.getTimeInMillis();
                    refreshWeekDay();
                }
            });
        }
    }


    /**
     * Asks for schedules from the first to the last shown day, with dates formatted by
     * getFormatDateYMDString. The reply's data list goes to mHandler as GET_SCHEDULE_OK, and a
     * failure sends GET_SCHEDULE_ERROR.
     */
    private void getOutSchdule() {

        Map<String, Object> paraMap = new HashMap<>();

        String startTime = DateUtil.getFormatDateYMDString(dayList.get(0).mCalendar.getTime());
        String endTime = DateUtil.getFormatDateYMDString(dayList.get(dayList.size() - 1).mCalendar.getTime());
        paraMap.put("startTime", startTime);
        paraMap.put("endTime", endTime);
        ServerEngine.serverCallRest("GET", "/app/v1/schedules", paraMap, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    Message msg = Message.obtain();
                    msg.what = GET_SCHEDULE_OK;
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_SCHEDULE_ERROR);
                }
                return false;
            }

        });

    }

    /**
     * Implemented by the host activity to hear when an account refresh has ended, with or without
     * success.
     */
    public interface OnAppRefreshCompleteListener {
        void onAppRefreshComplete();
    }


    /**
     * Applies all server results on the handler's thread. Some cases end without a break, so
     * control runs into the case that follows them.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A successful account reply. In workbench mode its data list is written to the
                // local table, and in both modes the list is then rebound from the table. With no
                // break, control goes on into REFRESH_APP_ERR to stop the spinner and notify the
                // host.
                case REFRESH_APP_OK: {
                    //日程查询失败时也会发送此消息，此时没有数据
                    if (msg.obj == null) {
                        break;
                    }

                    //全量更新需要做逻辑
                    List<Map<String,Object>> allApplications = ( List<Map<String,Object>>)((Map<String,Object>)msg.obj).get("data");
                    if(allApplications != null && allApplications.size() > 0 && "0".equals(type)) {
                        AppPublicAccountHelper.updataDBwithSQLiteStatement(allApplications);
                    }

                    List<PublicAccount> accountDataApps = AppPublicAccountHelper.getAllPublicAccount();
                    adapternotifyDataSetChanged(accountDataApps);
                }
                case REFRESH_APP_ERR: {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if(appRefreshCompleteListener != null) {
                        appRefreshCompleteListener.onAppRefreshComplete();
                    }
                    break;
                }
                // Builds an appid-to-unread map, writes the count into every local account (null
                // when the reply has no count for it), saves them and rebinds. With no break,
                // control continues into REFRESH_LOCAL_APP_OK, which loads and rebinds once more.
                case APP_READNUM_OK: {
                    //更新角标
                    List<Map<String, Object>> appUnreadList = (List<Map<String, Object>>)((Map<String, Object>)(msg.obj)).get("data");
                    Map<String,Object> unreadMap = new HashMap<>();
                    if (appUnreadList != null && appUnreadList.size() > 0) {
                        for(Map<String,Object> item : appUnreadList) {
                            unreadMap.put(StrUtils.o2s(item.get("appid")),StrUtils.o2s(item.get("unread")));
                        }
                        List<PublicAccount> allAppList =AppPublicAccountHelper.getAllPublicAccount();
                        if(allAppList != null && allAppList.size() > 0) {
                            for(PublicAccount publicAccount : allAppList) {
                                publicAccount.putValue("unread", unreadMap.get(publicAccount.getAppId()));
                            }
                            AppPublicAccountHelper.updataDBwithPublicAccounts(allAppList);
                        }


                        adapternotifyDataSetChanged(allAppList);
                    }
                }
                // Reloads the list from the local table after a follow change or an unread update.
                case REFRESH_LOCAL_APP_OK:
                    List<PublicAccount> accountApps = AppPublicAccountHelper.getAllPublicAccount();
                    adapternotifyDataSetChanged(accountApps);
                    // In workbench mode the accounts are also passed to the home fragment, which
                    // requires the host activity to be MainActivity.
                    if(getActivity() != null && "0".equals(type)) {
                        ((MainActivity) getActivity()).getHomeFragment().refreshAppUnRead(accountApps);
                    }
                    break;
                // An empty or missing list leaves the previous day data as it was; otherwise the
                // days are rebuilt and redrawn.
                case GET_SCHEDULE_OK:
                    schduleDataList = (List<Map<String, Object>>) msg.obj;

                    if (schduleDataList != null && schduleDataList.size() > 0) {
                        makeDayData();
                        refreshWeekDay();
                    }
                    break;

            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result besides RESULT_OK, are ignored. The reload reads the
        // local table, not the server.
        if(requestCode == MARKET_PUB_REQUESTCODE) {
            if(resultCode != getActivity().RESULT_OK) {
                return;
            }
            List<PublicAccount> allAppList = AppPublicAccountHelper.getAllPublicAccount();
            adapternotifyDataSetChanged(allAppList);
            if(getActivity() != null && "0".equals(type)) {
                ((MainActivity) getActivity()).getHomeFragment().refreshAppUnRead(allAppList);
            }

        }
    }



    /**
     * Starts the account request, then rebinds from the local table right away. The reply later
     * arrives as REFRESH_APP_OK or REFRESH_APP_ERR.
     */
    public void queryApps() {
        //向服务端请求最新app数据
        String path = "/app/v1/apps";
        ServerEngine.serverCallRest("GET", path, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if(success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = REFRESH_APP_OK;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(REFRESH_APP_ERR);
                }
                return false;
            }
        },false);

        List<PublicAccount> allAppList = AppPublicAccountHelper.getAllPublicAccount();
        adapternotifyDataSetChanged(allAppList);
    }


    /**
     * Asks the entrypoints path for apps of the current user. Called with the last flag true,
     * serverCallRest returns a cached map, and a non-empty one is posted as REFRESH_APP_OK just
     * like a network reply.
     */
    public void refreshApps() {
        //向服务端请求最新app数据
        String path = "/aip/v1/portal/entrypoints";
        //只查询app
        Map<String,Object> params = new HashMap<>();
        params.put("type","app");
        //取本地数据库时需要
        params.put("userId",DE.getUserId());
        // 先从本地拿数据出来
        Map<String,Object> appChache = ServerEngine.serverCallRest("GET", path, params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if(success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = REFRESH_APP_OK;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(REFRESH_APP_ERR);
                }
               return false;
            }
        },true);
        if(appChache != null && appChache.size() > 0) {
            Message msg = Message.obtain();
            msg.obj = appChache;
            msg.what = REFRESH_APP_OK;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Fetches unread counts for each app. Only success is posted, as APP_READNUM_OK; a failure
     * sends nothing.
     */
    private void queryAppunread() {

        Map<String,Object> params = new HashMap<>();
        params.put("userId",DE.getUserId());

        ServerEngine.serverCallRest("GET", "/app/v1/appunread", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if(success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = APP_READNUM_OK;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });

    }

    /**
     * Days of the shown week. prev and next rebuild them, and makeDayData fills them with
     * schedules.
     */
    private List<Day> dayList = new ArrayList<>();


    //订阅/取消订阅
    //订阅 取消订阅 type:0 取关, 1 关注
    public void subcribeApp(String appId, final String type) {

        String path = String.format("/app/v1/attention/%s", appId);
        Map<String,Object> params = new HashMap<>();
        params.put("type",type);
        params.put("appId", appId);

        ServerEngine.serverCallRest("POST", path, params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if(success) {
                    PublicAccount publicAccount = PublicAccountHelper.getPublicById(StrUtils.o2s(request_params.get("appId")));
                    if(publicAccount != null) {
                        publicAccount.putValue("attention",StrUtils.o2s(request_params.get("type")));
                        AppPublicAccountHelper.updataDBwithSQLiteStatement(publicAccount);
                        //刷新工作台
                        mHandler.sendEmptyMessage(REFRESH_LOCAL_APP_OK);
                    }
                }
                return false;
            }
        });

     }


    /**
     * Spreads each schedule over the days it touches and sets their morning and afternoon marks.
     * Every day's list is emptied first, so a second reply does not stack copies.
     */
    private void makeDayData() {

        for (int i = 0; i < dayList.size(); i++) {
            Day clearDay = dayList.get(i);
            clearDay.getDaySchduleList().clear();
            dayList.set(i, clearDay);
        }
        //整理数据
        for (Map<String, Object> map : schduleDataList) {

            // Tracks the match state while the week is scanned in order. Besides the states listed
            // below, 4 means the end day was found with no start day earlier in the week.
            int flag = 0;
            // Full timestamps use yyyyMMdd HH:mm, and a day matches when its date string occurs
            // inside one. HH:mm alone decides morning or afternoon.
            String startTime = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("startTime")), "yyyyMMdd HH:mm");
            String endTime = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("endTime")), "yyyyMMdd HH:mm");
            String startHHMM = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("startTime")), "HH:mm");
            String endHHMM = DateUtil.getTimeFormat(DateUtil.DoubleToLong((Double) map.get("endTime")), "HH:mm");

            for (int i = 0; i < dayList.size(); i++) {
                Day day = dayList.get(i);
                String date = DateUtil.getFormatDateYMDString(day.mCalendar.getTime());

                // Single-day schedule: its start and its end each mark the half they fall in. For
                // example, 09:00 to 14:00 marks both halves, while 08:00 to 11:00 marks only the
                // morning.
                if (startTime.contains(date) && endTime.contains(date)) {
                    //0:未匹配  1：匹配 2：开始日 3：结束日

                    flag = 1;
                    day.getDaySchduleList().add(map);
                    if (isMorning(startHHMM)) {
                        day.morning = true;
                    } else {
                        day.afternoon = true;
                    }
                    if (isMorning(endHHMM)) {
                        day.morning = true;
                    } else {
                        day.afternoon = true;
                    }

                    dayList.set(i, day);
                    break;
                } else if (startTime.contains(date)) {
                    flag = 2;
                    day.getDaySchduleList().add(map);
                    if (isMorning(startHHMM)) {
                        day.morning = true;
                        day.afternoon = true;

                    } else {
                        day.afternoon = true;
                    }
                    dayList.set(i, day);

                } else if (endTime.contains(date) && flag == 2) {
                    flag = 3;
                    day.getDaySchduleList().add(map);
                    if (isMorning(endHHMM)) {
                        day.morning = true;
                    } else {
                        day.morning = true;
                        day.afternoon = true;
                    }
                    dayList.set(i, day);
                    break;
                } else if (endTime.contains(date)) {
                    flag = 4;
                    day.getDaySchduleList().add(map);
                    if (isMorning(endHHMM)) {
                        day.morning = true;
                    } else {
                        day.morning = true;
                        day.afternoon = true;
                    }
                    dayList.set(i, day);

                    for (int j = 0; j < i; j++) {
                        Day dayR = dayList.get(j);
                        dayR.getDaySchduleList().add(map);
                        dayR.morning = true;
                        dayR.afternoon = true;
                        dayList.set(j, dayR);

                    }
                    break;
                } else if (flag == 2) {
                    day.getDaySchduleList().add(map);
                    day.afternoon = true;
                    day.morning = true;
                    dayList.set(i, day);
                }
            }
            // Neither the start nor the end falls on a shown day, so the schedule is placed on
            // every day with both halves.
            if (flag == 0) {
                for (int j = 0; j < dayList.size(); j++) {
                    Day day = dayList.get(j);
                    day.getDaySchduleList().add(map);
                    day.morning = true;
                    day.afternoon = true;
                    dayList.set(j, day);
                }
            }

        }

    }

    /**
     * Compares zero-padded HH:mm strings, where text order equals time order. 12:00 itself still
     * counts as morning, and 12:01 is the first afternoon minute.
     */
    private boolean isMorning(String time) {
        boolean flag = false;
        if (time.compareTo("00:00") >= 0 && time.compareTo("12:00") <= 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * One shared listener for the header buttons, routing by view id. add_schedule opens the
     * configured web view activity with appId PUB_SCHEDULE.
     */
    private OnClickAvoidForceListener mOnClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {
                case R.id.prev:
                    prev();
                    break;
                case R.id.next:
                    next();
                    break;
                case R.id.add_schedule: {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), EampConfig.EampWebViewActivity);
                    intent.putExtra("appId", "PUB_SCHEDULE");
                    startActivity(intent);
                    break;
                }

            }
        }
    };


    /**
     * Chooses what the outer list shows and rebinds through the wrapper; it does nothing until
     * initView has made both adapters. A null or empty input keeps the previous grouping. In
     * workbench mode with nothing followed, it switches to the recommendation view: every account
     * is shown under the empty-state header, delete mode is left and the market entry is restored.
     */
    public void adapternotifyDataSetChanged(List<PublicAccount> accountApps) {

        if(myRecyclerAdapter == null || headerAndFooterWrapper == null) {
            return;
        }

        if(accountApps != null && accountApps.size() > 0) {
            initAppListData(accountApps);
        }
        myRecyclerAdapter.setList(appList);
        // The header is removed on every call and added back only in the empty workbench case, so
        // it never stacks.
        headerAndFooterWrapper.removeHeaderView();
        // Reset on each call to true only in market mode. The empty workbench case below turns it
        // on as well.
        isEnableSub = "1".equals(type);
        if(appList != null && appList.size() > 0) {
            recommendList.clear();
        } else if("0".equals(type)) {
            //如果数据为空的话，则展示全部应用供关注
            isEnableSub = true;
            isDelete = false;

            if(marketEnter!=null){
                marketEnter.setVisible(true);
            }
            if(stateSave!=null){
                stateSave.setVisible(false);
            }
            myRecyclerAdapter.setList(recommendList);
            headerAndFooterWrapper.addHeaderView(emptyHeadView);
        } else {
            recommendList.clear();
        }
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Groups accounts by groupId in first-seen order, kept by the LinkedHashMap. In workbench
     * mode, A (group g1, attention 1), B (g1, 0) and C (g2, 0) give appList [g1: A] and
     * recommendList [g1: A, B; g2: C]. Market mode puts all three into appList, and a group with
     * no entries is left out.
     */
    private void initAppListData(List<PublicAccount> publicAccounts) {


        appList.clear();
        recommendList.clear();
        LinkedHashMap<String,Object> appType = new LinkedHashMap<>();

        //获取分类
        for(PublicAccount publicAccount : publicAccounts) {

            // Only the first groupName seen for each groupId is kept.
            if(!appType.containsKey(publicAccount.getGroupId())) {
                appType.put(publicAccount.getGroupId(),publicAccount.getGroupName());
            }
        }
        //根据类型分类
        if(appType.size() > 0) {
            for(Map.Entry<String,Object> entry: appType.entrySet()) {

                Map<String, Object> groupMap = new HashMap<>();
                groupMap.put("groupId", StrUtils.o2s(entry.getKey()));
                groupMap.put("groupName", StrUtils.o2s(entry.getValue()));

                Map<String, Object> allMap = new HashMap<>();
                allMap.put("groupId", StrUtils.o2s(entry.getKey()));
                allMap.put("groupName", StrUtils.o2s(entry.getValue()));

                List<PublicAccount> groupList = new ArrayList<>();
                List<PublicAccount> allList = new ArrayList<>();
                for (PublicAccount publicAccount : publicAccounts) {

                    if(StrUtils.o2s(entry.getKey()).equals(publicAccount.getGroupId())) {
                        // Workbench mode keeps only accounts that are followed or default.
                        if("0".equals(type)) {
                          if("1".equals(StrUtils.o2s(publicAccount.getValue("attention"))) || "1".equals(StrUtils.o2s(publicAccount.getValue("defaultAttention")))) {
                              groupList.add(publicAccount);
                          }
                        } else {
                            groupList.add(publicAccount);
                        }
                        allList.add(publicAccount);
                    }
                }
                if(groupList != null && groupList.size() > 0) {
                    groupMap.put("list", groupList);
                    appList.add(groupMap);
                }
                if(allList != null && allList.size() > 0) {
                    allMap.put("list",allList);
                    recommendList.add(allMap);
                }
            }
        }

    }

    //是否处于取消关注状态，是则退出该状态
    public boolean isUnSubScribePub() {
        // Returns whether delete mode was on and, if it was, leaves it the same way the save item
        // does. When delete mode was off, nothing changes.
        boolean isUnSubScribePub = isDelete;
        if(isDelete) {
            isDelete=false;
            marketEnter.setVisible(true);
            stateSave.setVisible(false);
            headerAndFooterWrapper.notifyDataSetChanged();
        }
        return isUnSubScribePub;
    }

}
