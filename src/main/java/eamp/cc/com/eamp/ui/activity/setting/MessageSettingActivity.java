/*
 * Shows and edits the message-notification settings kept in DE global variables: whether
 * notifications are allowed, and an optional do-not-disturb range stored as two "HH:mm" strings.
 * initData reads the range, sets isShowDisturb when both ends are present, and fills three row
 * titles. The adapter draws rows 0 and 1 as switches and row 2 as the time range, which collapses
 * to zero height while isShowDisturb is false. Toggling a switch or picking a time writes the
 * global variables and refreshes the list, so each bind reads the latest isShowDisturb,
 * startCalendar and endCalendar.
 */
package eamp.cc.com.eamp.ui.activity.setting;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.adapter.recyclerAdapter.RecyclerAdapter;
import com.velvavo.eamp.ui.adapter.viewHolder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageSettingActivity extends BaseActivity {

    /**
     * Row titles. The adapter keys its behaviour on positions 0, 1 and 2, so their order matters.
     */
    private List<String> mListData = new ArrayList<>();
    /**
     * True while the do-not-disturb range is on; it decides whether row 2 is shown and what row
     * 1's switch displays.
     */
    private boolean isShowDisturb = false;
    /**
     * Format of the stored range ends, for example "22:30"; it is used both to parse and to write
     * them.
     */
    private SimpleDateFormat store_sdf = new SimpleDateFormat("HH:mm");
    /**
     * Parsed ends of the range. While one is null, row 2 shows its default of 00:00 for the start
     * or 07:00 for the end.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private MyRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        setImageToolbar(R.id.appbarlayout_main,R.drawable.appbar_head_bac,false);
        initData();
        initView();
    }

    private void initData() {
        String startTimeStr = DE.getGlobalVar("NOTICE_TIME_BUCKET_START");
        String endTimeStr = DE.getGlobalVar("NOTICE_TIME_BUCKET_END");
        // The range counts as on only when both ends are non-blank; if either end is blank, the
        // range is off.
        isShowDisturb = !StrUtils.isBlank(startTimeStr) && !StrUtils.isBlank(endTimeStr);
        if (isShowDisturb){
            try {
                Date date = store_sdf.parse(startTimeStr);
                startCalendar = Calendar.getInstance();
                startCalendar.setTime(date);
                date = store_sdf.parse(endTimeStr);
                endCalendar = Calendar.getInstance();
                endCalendar.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
                DE.setGlobalVar("NOTICE_TIME_BUCKET_START","");
                DE.setGlobalVar("NOTICE_TIME_BUCKET_END","");
                isShowDisturb = false;
            }
        }
        mListData.add("允许通知");
        mListData.add("免打扰");
        mListData.add("免打扰时间段");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("消息设置");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerAdapter(this, mListData, R.layout.recyclerview_setting_item);
        recyclerView.setAdapter(adapter);
    }

    private class MyRecyclerAdapter extends RecyclerAdapter<String>{

        MyRecyclerAdapter(Context context, List<String> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 get view type 0, the switch layout; position 2 gets view type 1,
            // the time-range layout.
            return position < 2 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            switch (viewType){
                case 0:
                    viewHolder = ViewHolder.createViewHolder(mContext,parent,R.layout.recyclerview_setting_item);
                    break;
                case 1:
                    viewHolder = ViewHolder.createViewHolder(mContext,parent,R.layout.recyclerview_setting_no_disturbing);
                    break;
            }
            setListener(parent, viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setText(R.id.item_title,mListData.get(position));
            if (isShowDisturb){
                if (position == 2) {
                    // Row 2 is set back to 50dp here because the same holder may have been
                    // collapsed to height 0 on an earlier bind while the range was off.
                    holder.itemView.getLayoutParams().height = DisplayUtil.dip2px(MessageSettingActivity.this, 50);
                    //显示加载的数据到控件
                    holder.setText(R.id.set_main_disturb_start_time, startCalendar == null ? "00:00" :
                            DateUtil.getFormatDateTime(startCalendar.getTime(), "HH:mm"));
                    holder.setOnClickListener(R.id.set_main_disturb_start_time, new OnClickAvoidForceListener() {
                        @Override
                        public void onClickAvoidForce(View v) {
                            // The picker starts from the text now shown; for example, "07:00"
                            // opens at hour 7, minute 0.
                            showTimeDialogStart(true, StrUtils.o2s(((TextView) holder.getView(R.id.set_main_disturb_start_time)).getText()));
                        }
                    });
                    holder.setText(R.id.set_main_disturb_end_time, endCalendar == null ? "07:00" :
                            DateUtil.getFormatDateTime(endCalendar.getTime(), "HH:mm"));
                    holder.setOnClickListener(R.id.set_main_disturb_end_time, new OnClickAvoidForceListener() {
                        @Override
                        public void onClickAvoidForce(View v) {
                            showTimeDialogStart(false, StrUtils.o2s(((TextView) holder.getView(R.id.set_main_disturb_end_time)).getText()));
                        }
                    });
                }
            }else {
                if (position == 2) {
                    // Height 0 hides the range row without removing it from the data, so the item
                    // count stays 3.
                    holder.itemView.getLayoutParams().height = 0;
                }
            }
            if (position == 0 || position == 1) {
                // Listeners are set again on every bind of rows 0 and 1. Each one captures
                // position, so it acts for the row it was bound to.
                holder.setOnClickListener(R.id.set_main_switch, new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        switch (position) {
                            case 0:
                                // Toggles "NOTICE_NEED". Any value other than "NO", including no
                                // stored value, counts as on, so the first tap stores "NO".
                                if ("NO".equals(DE.getGlobalVar("NOTICE_NEED"))) {
                                    DE.setGlobalVar("NOTICE_NEED", "YES");
                                } else {
                                    DE.setGlobalVar("NOTICE_NEED", "NO");
                                }
                                break;
                            case 1:
                                // Reads the switch's checked state after the click, then refreshes
                                // so row 2 shows or collapses.
                                isShowDisturb = ((SwitchCompat) holder.getView(R.id.set_main_switch)).isChecked();
                                adapter.notifyDataSetChanged();
                                if (!isShowDisturb) {
                                    DE.setGlobalVar("NOTICE_TIME_BUCKET_START", "");
                                    DE.setGlobalVar("NOTICE_TIME_BUCKET_END", "");
                                } else {
                                    // Turning the switch on resets the range to 00:00–07:00 in
                                    // storage, and the calendars are cleared so the row shows it.
                                    startCalendar = null;
                                    endCalendar = null;
                                    DE.setGlobalVar("NOTICE_TIME_BUCKET_START", "00:00");
                                    DE.setGlobalVar("NOTICE_TIME_BUCKET_END", "07:00");
                                }
                                break;
                        }
                    }
                });
            }
            switch (position){
                case 0:
                    // Same rule as the toggle: only the value "NO" shows the switch off.
                    if ("NO".equals(DE.getGlobalVar("NOTICE_NEED"))) {
                        holder.setChecked(R.id.set_main_switch, false);
                    } else {
                        holder.setChecked(R.id.set_main_switch, true);
                    }
                    break;
                case 1:
                    holder.setChecked(R.id.set_main_switch, isShowDisturb);
                    break;
            }
        }

        @Override
        public void convert(ViewHolder holder, String s) {

        }
    }

    private void showTimeDialogStart(final boolean isStart, String time) {
        // Expects text with a colon and takes hour and minute from its two parts; for example,
        // "22:30" gives 22 and 30.
        int mHour = Integer.parseInt(time.split(":")[0]);
        int mMinute = Integer.parseInt(time.split(":")[1]);
        // The final true argument puts the picker in 24-hour mode, which matches the stored HH:mm
        // form.
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.CommDialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String dateStr;
                if (isStart){
                    // The calendar takes today's date with the chosen hour and minute, but only
                    // the HH:mm part is formatted and stored; for example, 23 and 5 give "23:05".
                    startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(System.currentTimeMillis());
                    startCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    startCalendar.set(Calendar.MINUTE,minute);
                    dateStr = store_sdf.format(startCalendar.getTime());
                    DE.setGlobalVar("NOTICE_TIME_BUCKET_START", dateStr);
                }else{
                    endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(System.currentTimeMillis());
                    endCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    endCalendar.set(Calendar.MINUTE,minute);
                    dateStr = store_sdf.format(endCalendar.getTime());
                    DE.setGlobalVar("NOTICE_TIME_BUCKET_END", dateStr);
                }
            }
        }, mHour, mMinute,true);
        dialog.show();
        // Refreshing on dismiss redraws row 2 from the updated calendars; if the picker was
        // cancelled, the redraw shows the same values.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
