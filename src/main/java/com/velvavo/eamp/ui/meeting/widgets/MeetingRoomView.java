/*
 * Shows a day of twenty half-hour meeting slots as image views, lets the user pick a contiguous
 * range by tapping, and marks slots that are already booked. The constructor reads styled
 * attributes. init then inflates the layout, and initTimeViews builds three same-index lists
 * (timeViews, selectedViewIds, allRoomList) plus the id-to-times map that the other methods use to
 * move between a view, its position and its start and end strings. Taps go through setStatus,
 * which tracks range endpoints in clickViewIds and refuses ranges that cross a booked slot;
 * tapping a booked slot opens a popup with its meeting instead. Callers load state with setRooms,
 * which resets colors and lists before applying selected and then booked meetings, and read the
 * pick back through getSelectTime.
 */
package com.velvavo.eamp.ui.meeting.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomBean;
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomReserveBean;
import com.velvavo.eamp.ui.meeting.utils.ListUtils;
import com.velvavo.eamp.ui.meeting.utils.MapUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import core.eamp.cc.base.utils.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会议室预定
 */
public class MeetingRoomView extends LinearLayout {
    /**
     * Views currently colored as the user's pick, keyed by view id in insertion order; clearData
     * walks it to reset their backgrounds.
     */
    private LinkedHashMap<Integer, View> statusMap = new LinkedHashMap<>();
    /**
     * Maps each slot view id to its {start, end} pair of HH:mm strings, e.g. the first view to
     * 07:00 and 07:30; setSelectRooms and setUsedRooms match meeting times against these strings.
     */
    private Map<Integer, String[]> timesMap = new HashMap<>();
    /**
     * Holds every slot view id in display order, so indexOf on it gives the position used to index
     * timeViews and allRoomList.
     */
    private List<Integer> selectedViewIds = new ArrayList<>(); // 可选的时间段ids
    /**
     * Endpoints in tap order; setStatus leaves at most two here, while setSelectRooms appends
     * every id of each preloaded range.
     */
    private List<Integer> clickViewIds = new ArrayList<>(); // 点击的时间段ids
    /**
     * Booked slot ids; setStatus ignores taps on them and the click listener opens the meeting
     * popup for them.
     */
    private List<Integer> usedViewIds = new ArrayList<>(); // 已使用时间的ids
    /**
     * One bean per slot in display order, holding its times and, once booked, the meeting shown in
     * the popup.
     */
    private List<MeetingRoomBean> allRoomList = new ArrayList<>();
    private List<ImageView> timeViews = new ArrayList<>();

    /**
     * Popup type labels, indexed by the meeting type parsed as an integer, so type "0" picks the
     * first entry.
     */
    public static final String[] meetingTypes = new String[]{"集团大型会议", "普通会议"};

    private View contentView;
    private Context context;
    /**
     * Start and end of the current pick as HH:mm strings, written into tvTime's label.
     */
    private String firsTime;
    private String lastTime;
    private int COLOR_CLICK; // 点击颜色
    private int COLOR_SELECTED; // 已使用颜色
    private TextView tvTime;
    private boolean selectAble; // 是否可点击
    private boolean showTimeTv; // 是否显示已选择的时间

    // 时间段
    private static final String[] timeSlot = {"07:00", "07:30", "08:00", "08:30",
                                              "09:00", "09:30", "10:00", "10:30",
                                              "11:00", "11:30",  "12:00", "13:00",
                                              "13:30", "14:00", "14:30", "15:00",
                                              "15:30", "16:00", "16:30", "17:00",
                                              "17:30", "18:00"
                                           };
    /**
     * Only one popup instance is kept; showPopMenu dismisses a visible one before replacing it.
     */
    private RelativePopupWindow popupWindow; // 已使用状态的弹窗方式

    public MeetingRoomView(Context context) {
        this(context, null);
    }

    public MeetingRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by raw index into the MeetingRoomView styleable, so the indices must
     * stay in step with its entry order: 0 selectAble, 1 pick color, 2 label visibility, 3 booked
     * color. The array is recycled before init because only the copied values are needed
     * afterwards.
     */
    public MeetingRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeetingRoomView);
        COLOR_CLICK = typedArray.getColor(1, ContextCompat.getColor(context, R.color.colorPrimary));
        COLOR_SELECTED = typedArray.getColor(3, ContextCompat.getColor(context, R.color.color_hint));
        showTimeTv = typedArray.getBoolean(2, true);
        selectAble = typedArray.getBoolean(0, true);
        typedArray.recycle();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflated without a parent and then added with full width and wrapped height, so these
        // params decide its size rather than the layout root's.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_meeting_room, null, false);
        tvTime = contentView.findViewById(R.id.currSelect);
        tvTime.setVisibility(showTimeTv ? View.VISIBLE : View.GONE);
        // Clearing first leaves the inflated layout as the only child.
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        // Must follow the inflation, since getTimeView looks ids up in contentView.
        initTimeViews();
    }

    /**
     * 初始化时间选择view及事件
     */
    private void initTimeViews() {
        // The add order defines each slot's position: the same index is used in timeViews,
        // selectedViewIds and allRoomList.
        timeViews.add(getTimeView(R.id.iv730));
        timeViews.add(getTimeView(R.id.iv800));
        timeViews.add(getTimeView(R.id.iv830));
        timeViews.add(getTimeView(R.id.iv900));
        timeViews.add(getTimeView(R.id.iv930));
        timeViews.add(getTimeView(R.id.iv1000));
        timeViews.add(getTimeView(R.id.iv1030));
        timeViews.add(getTimeView(R.id.iv1100));
        timeViews.add(getTimeView(R.id.iv1130));
        timeViews.add(getTimeView(R.id.iv1200));
        timeViews.add(getTimeView(R.id.iv1330));
        timeViews.add(getTimeView(R.id.iv1400));
        timeViews.add(getTimeView(R.id.iv1430));
        timeViews.add(getTimeView(R.id.iv1500));
        timeViews.add(getTimeView(R.id.iv1530));
        timeViews.add(getTimeView(R.id.iv1600));
        timeViews.add(getTimeView(R.id.iv1630));
        timeViews.add(getTimeView(R.id.iv1700));
        timeViews.add(getTimeView(R.id.iv1730));
        timeViews.add(getTimeView(R.id.iv1800));

        // For slot i the times come from timeSlot: below 10, entries i and i+1 are used, e.g. i=9
        // gives 11:30-12:00. From i=10 the index shifts by one, so i=10 gives 13:00-13:30 and i=19
        // gives 17:30-18:00, the last pair in the array.
        for (int i = 0; i < timeViews.size(); i++) {
            // Copied into finals so the listener keeps this slot's position and view.
            final int finalI = i;
            final ImageView imageView = timeViews.get(finalI);
            MeetingRoomBean bean = new MeetingRoomBean();
            bean.setViewId(imageView.getId());
            // 12:00 之后跳过 12:30 这一段
            if(i < 10){
                bean.setStartTime(timeSlot[i]);
                bean.setEndTime(timeSlot[i + 1]);
            }else{
                bean.setStartTime(timeSlot[i + 1]);
                bean.setEndTime(timeSlot[i + 2]);
            }
            allRoomList.add(bean);

            selectedViewIds.add(imageView.getId());
            if(i < 10){
                timesMap.put(imageView.getId(), new String[]{timeSlot[i], timeSlot[i + 1]});
            }else{
                timesMap.put(imageView.getId(), new String[]{timeSlot[i + 1], timeSlot[i + 2]});
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setStatus returns early for booked slots, so only the popup runs for them,
                    // and the popup still opens when selection is turned off.
                    if (selectAble) setStatus(imageView);
                    if (usedViewIds.contains(v.getId()))
                        showPopMenu(finalI, (ImageView) v);
                }
            });
        }

    }

    /**
     * 展示已使用View的会议信息
     *
     * @param position 索引
     * @param view     当前view
     */
    private void showPopMenu(int position, ImageView view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_meeting_room_menu, null, false);
        popupWindow = new RelativePopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // position is the slot index, so it picks the same slot's bean from allRoomList.
        MeetingRoomBean bean = allRoomList.get(position);
        // The labels are filled only when the bean at this position is marked used (setUsedRooms
        // marks each booked slot with its meeting); the type only when the meeting has one.
        if (bean.isUsed()) {
            ((TextView) contentView.findViewById(R.id.person)).setText(bean.getMeetingApplier());
            ((TextView) contentView.findViewById(R.id.title)).setText(bean.getMeetingTheme());
            // The type must be "0" or "1"; any other value fails in parseInt or in the array
            // index.
            if (bean.getMeetingType() != null)
                ((TextView) contentView.findViewById(R.id.type)).setText(meetingTypes[Integer.parseInt(bean.getMeetingType())]);
        }
        popupWindow.showOnAnchor(view, 1, 0);
    }


    /**
     * 获取时间view
     *
     * @param tvId view的id
     */
    private ImageView getTimeView(int tvId) {
        return contentView.findViewById(tvId);
    }

    /**
     * 设置状态
     *
     * @param view 被点击的时间段view
     */
    private void setStatus(ImageView view) {
        // Booked slots can never become an endpoint.
        int viewId = view.getId();
        if (usedViewIds.contains(viewId))
            return;
        // A new endpoint is added only while at most two are held and this id is not already one.
        // A third distinct tap therefore lands here with size 2 and grows the list to three, which
        // the block further down turns into a fresh single pick.
        if (clickViewIds.size() <= 2 && !clickViewIds.contains(viewId)) {
            clickViewIds.add(viewId);
            // 判断增加的viewId与第一个位置的viewId之间是否有已使用的viewId
            if (clickViewIds.size() == 2) {
                // Every slot from the earlier endpoint to this one, inclusive and in either
                // direction, is checked, and a booked slot in between drops the whole pick. For
                // example, with 10:00-10:30 booked, tapping 09:00 and then 11:00 is refused. The
                // new view is not colored yet, so the refusal leaves it unhighlighted.
                int firstPosition = selectedViewIds.indexOf(clickViewIds.get(0));
                int thisPosition = selectedViewIds.indexOf(viewId);
                if (firstPosition > thisPosition) {
                    for (int p = thisPosition; p <= firstPosition; p++) {
                        if (usedViewIds.contains(selectedViewIds.get(p))) {
                            clearData();
                            ToastManager.getInstance(context).showToast("不能跨时间段");
                            return;
                        }
                    }
                } else {
                    for (int p = firstPosition; p <= thisPosition; p++) {
                        if (usedViewIds.contains(selectedViewIds.get(p))) {
                            clearData();
                            ToastManager.getInstance(context).showToast("不能跨时间段");
                            return;
                        }
                    }
                }
            }
            // For a newly added endpoint, the label times become this slot's own pair for now and
            // are widened below when two endpoints exist.
            view.setBackgroundColor(COLOR_CLICK);
            statusMap.put(viewId, view);
            String[] times = timesMap.get(viewId);
            if (times != null) {
                firsTime = times[0];
                lastTime = times[1];
            }
        }

        // With two endpoints, every slot between them is highlighted and recorded in statusMap,
        // whichever order they were tapped in. firsTime comes from the earlier slot's start and
        // lastTime from the later slot's end, e.g. tapping 10:00 and then 08:30 gives 08:30 -
        // 10:30. This also runs when an existing endpoint is tapped again.
        if (clickViewIds.size() == 2) {
            // 直接将选择位置中间的时间段颜色高亮
            int firstPosition = selectedViewIds.indexOf(clickViewIds.get(0));
            int secondPosition = selectedViewIds.indexOf(clickViewIds.get(1));
            if (firstPosition > secondPosition) {
                for (int p = secondPosition; p <= firstPosition; p++) {
                    timeViews.get(p).setBackgroundColor(COLOR_CLICK);
                    statusMap.put(selectedViewIds.get(p), timeViews.get(p));
                }
                String[] times = timesMap.get(clickViewIds.get(1));
                if (times != null) {
                    firsTime = times[0];
                }
                times = timesMap.get(clickViewIds.get(0));
                if (times != null)
                    lastTime = times[1];
            } else {
                for (int p = firstPosition; p <= secondPosition; p++) {
                    timeViews.get(p).setBackgroundColor(COLOR_CLICK);
                    statusMap.put(selectedViewIds.get(p), timeViews.get(p));
                }
                String[] times = timesMap.get(clickViewIds.get(0));
                if (times != null) {
                    firsTime = times[0];
                }
                times = timesMap.get(clickViewIds.get(1));
                if (times != null)
                    lastTime = times[1];
            }
        }
        // The label is rewritten on every tap that gets past the booked check, including a repeat
        // tap on an existing endpoint.
        tvTime.setText("已选择" + firsTime + " - " + lastTime);
        // On a third distinct tap, the old range between the first two endpoints is uncolored, and
        // so is every non-booked endpoint. The list and statusMap then restart with only the
        // tapped slot, whose own times the label already shows.
        if (clickViewIds.size() > 2) {
            int firstPosition = selectedViewIds.indexOf(clickViewIds.get(0));
            int secondPosition = selectedViewIds.indexOf(clickViewIds.get(1));
            if (firstPosition > secondPosition) {
                for (int p = secondPosition; p <= firstPosition; p++) {
                    timeViews.get(p).setBackgroundColor(0);
                    statusMap.remove(viewId);
                }
            } else {
                for (int p = firstPosition; p <= secondPosition; p++) {
                    timeViews.get(p).setBackgroundColor(0);
                    statusMap.remove(viewId);
                }
            }
            for (Integer id : clickViewIds) {
                if (!usedViewIds.contains(id))
                    timeViews.get(selectedViewIds.indexOf(id)).setBackgroundColor(0);
            }
            clickViewIds.clear();
            clickViewIds.add(viewId);
            statusMap.clear();
            statusMap.put(viewId, view);
            view.setBackgroundColor(COLOR_CLICK);
        }
    }

    /**
     * 设置已使用和已选中的会议时间
     *
     * @param selectedList 已选中的会议
     * @param usedList     已使用的会议
     */
    public void setRooms(List<MeetingRoomReserveBean.DataBean.MeetingListBean> selectedList, List<MeetingRoomReserveBean.DataBean.MeetingListBean> usedList) {
        // Both lists are applied to a freshly reset grid. Booked meetings go last, so a slot in
        // both ends up in the booked color and in usedViewIds while also staying in clickViewIds.
        resetViews();
        if (!ListUtils.isEmpty(selectedList)) {
            setSelectRooms(selectedList);
        }
        if (!ListUtils.isEmpty(usedList)) {
            setUsedRooms(usedList);
        }
    }

    /**
     * 设置已选中的会议时间
     *
     * @param selectedList 会议列表
     */
    public void setSelectRooms(List<MeetingRoomReserveBean.DataBean.MeetingListBean> selectedList) {
        if (ListUtils.isEmpty(selectedList)) return;
        // Meeting times are converted to Long and formatted as epoch milliseconds into HH:mm in
        // the default time zone, so they compare with the strings in timesMap.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // values and ids come from two walks over the same unchanged map, so index i of each
        // belongs to the same slot.
        List<String[]> values = getValues(timesMap);
        List<Integer> ids = getKeys(timesMap);
        // Only the first meeting's times reach the label, even when the list holds several.
        firsTime = sdf.format(Long.valueOf(selectedList.get(0).getMeetingStartTime()));
        lastTime = sdf.format(Long.valueOf(selectedList.get(0).getMeetingEndTime()));
        tvTime.setText("已选择" + firsTime + " - " + lastTime);
        for (int j = 0; j < selectedList.size(); j++) {
            // 获取该会议的开始和结束时间
            MeetingRoomReserveBean.DataBean.MeetingListBean meetingListBean = selectedList.get(j);
            String start = sdf.format(Long.valueOf(meetingListBean.getMeetingStartTime()));
            String end = sdf.format(Long.valueOf(meetingListBean.getMeetingEndTime()));

            int firstId = 0;
            int lastId = 0;
            // A meeting's start must equal some slot's start and its end some slot's end; e.g.
            // 08:00-09:00 matches the 08:00-08:30 and 08:30-09:00 slots, positions 2 and 3. A time
            // off the half-hour grid, or one inside the 12:00-13:00 gap, finds no match, and its
            // id stays 0.
            for (int i = 0; i < values.size(); i++) {
                String[] items = values.get(i);
                if (items[0].equals(start)) {
                    if (ids != null)
                        firstId = ids.get(i);
                }
                if (items[1].equals(end)) {
                    if (ids != null)
                        lastId = ids.get(i);
                }
            }
            int firstPosition = selectedViewIds.indexOf(firstId);
            int lastPosition = selectedViewIds.indexOf(lastId);

            // Both ends must map to slots. The range is then colored and each of its ids appended
            // to clickViewIds, which setStatus reads as endpoints on the next tap.
            if(firstPosition >= 0 && lastPosition >= 0){
                for(int p = firstPosition;p<=lastPosition;p++){
                    timeViews.get(p).setBackgroundColor(COLOR_CLICK);
                    int id = selectedViewIds.get(p);
                    clickViewIds.add(id);
                }
            }
        }
    }

    /**
     * 设置已使用的会议时间
     *
     * @param usedList 会议列表
     */
    public void setUsedRooms(List<MeetingRoomReserveBean.DataBean.MeetingListBean> usedList) {
        if (ListUtils.isEmpty(usedList)) return;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        List<String[]> values = getValues(timesMap);
        List<Integer> ids = getKeys(timesMap);
        for (int j = 0; j < usedList.size(); j++) {
            // 获取该会议的开始和结束时间
            MeetingRoomReserveBean.DataBean.MeetingListBean meetingListBean = usedList.get(j);
            String start = sdf.format(Long.valueOf(meetingListBean.getMeetingStartTime()));
            String end = sdf.format(Long.valueOf(meetingListBean.getMeetingEndTime()));

            int firstId = 0;
            int lastId = 0;
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    String[] items = values.get(i);
                    if (items[0].equals(start)) {
                        if (ids != null)
                            firstId = ids.get(i);
                    }
                    if (items[1].equals(end)) {
                        if (ids != null)
                            lastId = ids.get(i);
                    }
                }
            }

            // Only the start must match here: with no matching end, lastPosition is -1, which is
            // below firstPosition, so the loop marks nothing.
            int firstPosition = selectedViewIds.indexOf(firstId);
            int lastPosition = selectedViewIds.indexOf(lastId);


            if(firstPosition >= 0){
                // Each booked slot gets the booked color, joins usedViewIds and has its bean
                // filled with applier and theme for the popup.
                for(int p = firstPosition;p<=lastPosition;p++){
                    timeViews.get(p).setBackgroundColor(COLOR_SELECTED);
                    int id = selectedViewIds.get(p);
                    usedViewIds.add(id);
                    MeetingRoomBean bean = allRoomList.get(p);
                    bean.setUsed(true);
                    bean.setMeetingApplier(meetingListBean.getMeetingSponsorName());
                    bean.setMeetingTheme(meetingListBean.getMeetingTheme());
                }
            }
        }
    }

    /**
     * 获取选中的时间段
     */
    public String getSelectTime() {
        // Returns the trimmed label text, e.g. 已选择08:00 - 09:00; the text is kept even while the
        // label is hidden.
        return tvTime.getText().toString().trim();
    }

    /**
     * 获取时间段map中的所有值
     */
    private List<String[]> getValues(Map<Integer, String[]> map) {
        // Returns null rather than an empty list when MapUtils reports the map empty.
        if (MapUtils.isEmpty(map)) return null;
        List<String[]> strings = new ArrayList<>();
        Set<Map.Entry<Integer, String[]>> entries = map.entrySet();
        for (Map.Entry<Integer, String[]> entry : entries) {
            strings.add(entry.getValue());
        }
        return strings;
    }

    /**
     * 获取时间段map中的所有view id
     */
    private List<Integer> getKeys(Map<Integer, String[]> map) {
        if (MapUtils.isEmpty(map)) return null;
        List<Integer> ids = new ArrayList<>();
        Set<Map.Entry<Integer, String[]>> entries = map.entrySet();
        for (Map.Entry<Integer, String[]> entry : entries) {
            ids.add(entry.getKey());
        }
        return ids;
    }

    /**
     * 清除选择数据
     */
    public void clearData() {
        // Only the pick is undone: statusMap's views lose their color, but the map keeps its
        // entries, and usedViewIds and booked colors stay.
        clickViewIds.clear();
        final LinkedHashMap<Integer, View> tempStatusMap = statusMap;
        if (tempStatusMap != null) {
            Iterator<Map.Entry<Integer, View>> iterator = tempStatusMap.entrySet().iterator();
            while (iterator.hasNext()) {
                View view = iterator.next().getValue();
                view.setBackgroundColor(0);
            }
        }
    }

    /**
     * 重置所有View的状态
     */
    private void resetViews() {
        // The colors are reset here, and clickViewIds and usedViewIds are emptied.
        clickViewIds.clear();
        usedViewIds.clear();
        for (int i = 0; i < timeViews.size(); i++) {
            ImageView view = timeViews.get(i);
            view.setBackgroundColor(0);
        }
    }

    /**
     * 重置所有状态和数据
     */
    public void resetData() {
        // Unlike resetViews, this keeps the colors of booked slots and resets only the views
        // recorded for the pick.
        clearData();
        // usedViewIds is not cleared by clearData, so used slots stay unclickable across clearData calls.
        usedViewIds.clear();
    }
}
