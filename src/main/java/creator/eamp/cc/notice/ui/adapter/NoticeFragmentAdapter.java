/*
 * ListView adapter that draws notice maps in one of two row layouts, chosen by the type given at
 * construction. Received notices show the sender's avatar, name and time plus an unread marker.
 * Released notices show the send time and how many recipients have not yet read them. The owner
 * supplies rows through setDataList and then calls notifyDataSetChanged. Views are recycled
 * through a ViewHolder kept as the row's tag, and the title, content, level and status badges are
 * bound the same way for both types.
 */
package creator.eamp.cc.notice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.entity.Contact;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.notice.R;
import creator.eamp.cc.notice.ui.fragment.NoticeListFragment;

import java.util.List;
import java.util.Map;

/**
 * 带头像或其它信息的通知列表适配器
 */
public class NoticeFragmentAdapter extends BaseAdapter {

    /**
     * Fixed at construction and compared only with NoticeListFragment.TYPE_RECEIVE_NOTICE; any
     * other value gets the released-notice layout.
     */
    private int type;
    private List<Map<String, Object>> dataList;
    private Context context;

    public NoticeFragmentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the caller's list reference; the caller must call notifyDataSetChanged afterwards so
     * the view redraws.
     */
    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Returns 0 until a list has been set, so an empty ListView is safe before the first
        // response.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Since type never changes for this adapter, a recycled view always has the layout a new
        // view would get. unreadFlag and senderHeader stay null in the released layout and are
        // only used in the receive branch.
        if (convertView == null) {
            if (type == NoticeListFragment.TYPE_RECEIVE_NOTICE) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_receive_list,null);
                viewHolder=new ViewHolder();
                viewHolder.unreadFlag = convertView.findViewById(R.id.unread_flag);
                viewHolder.noticeTitle = convertView.findViewById(R.id.notice_title);
                viewHolder.noticeContent = convertView.findViewById(R.id.notice_content);
                viewHolder.senderNameAndTime = convertView.findViewById(R.id.sender_name_and_time);
                viewHolder.senderHeader = convertView.findViewById(R.id.sender_header);
                viewHolder.noticeLevel = convertView.findViewById(R.id.notice_level);
                viewHolder.noticeStatus = convertView.findViewById(R.id.notice_state);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_send_list,null);
                viewHolder= new ViewHolder();
                viewHolder.noticeTitle = convertView.findViewById(R.id.notice_title);
                viewHolder.noticeContent = convertView.findViewById(R.id.notice_content);
                viewHolder.senderNameAndTime = convertView.findViewById(R.id.notice_send_time);
                viewHolder.noticeLevel = convertView.findViewById(R.id.notice_level);
                viewHolder.noticeStatus = convertView.findViewById(R.id.notice_state);
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> noticeMap = dataList.get(position);

        viewHolder.noticeTitle.setText(StrUtils.o2s( noticeMap.get("title")));
        viewHolder.noticeContent.setText(StrUtils.o2s( noticeMap.get("content")));

        // Each badge is shown only for the string "1" and is hidden otherwise. Both branches set
        // visibility because a recycled row keeps the state of the row it showed before.
        if ("1".equals(noticeMap.get("noticeLevel"))) {
            viewHolder.noticeLevel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noticeLevel.setVisibility(View.GONE);
        }
        if ("1".equals(noticeMap.get("status"))) {
            viewHolder.noticeStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noticeStatus.setVisibility(View.GONE);
        }
        // The timestamp is computed once and used by both branches.
        String createTime = DateUtil.getMessageTimestamp(context, DateUtil.DoubleToLong((Double) noticeMap.get("createTime")));
        if (type == NoticeListFragment.TYPE_RECEIVE_NOTICE) {
//        0：未读，显示未读标记
            if ("0".equals(noticeMap.get("operateState"))){
                viewHolder.unreadFlag.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE, so read and unread rows keep the same text
                // alignment.
                viewHolder.unreadFlag.setVisibility(View.INVISIBLE);
            }

            // The sender is found by createUserId in the local contacts; an unknown sender gets
            // fixed placeholder text and the male default avatar.
            Contact contact= ContactDaoHelper.queryContactById(StrUtils.o2s( noticeMap.get("createUserId")));
            if (contact!=null){
                viewHolder.senderNameAndTime.setText(contact.getEmp_name() + "  " + createTime);
                if ("2".equals(contact.getEmp_sex())){
                    GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_woman, contact.getEmp_head_img(), viewHolder.senderHeader);
                }else{
                    GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_man, contact.getEmp_head_img(), viewHolder.senderHeader);
                }

            }else{
                viewHolder.senderNameAndTime.setText("未知人员" + "  " + createTime);
                viewHolder.senderHeader.setImageResource(R.drawable.default_contact_man);
            }

        }else{
//                未读人数，截去小数部分
            String unreadSize=StrUtils.o2s( noticeMap.get("unreadSize")).substring(0, StrUtils.o2s( noticeMap.get("unreadSize")).indexOf("."));
            // unreadSize comes as a decimal string such as "3.0", which is cut to "3", and the row
            // then reads "<time>  3人未读"; a count of "0" shows only the time.
            if (!"0".equals(unreadSize)){
                viewHolder.senderNameAndTime.setText(createTime  + "  "+unreadSize+"人未读");
            }else{
                viewHolder.senderNameAndTime.setText(createTime  );
            }

        }
        return convertView;
    }

    /**
     * One holder per inflated row; in the released layout the fields unreadFlag and senderHeader
     * are not assigned.
     */
    public static class ViewHolder {
        View unreadFlag;
        TextView noticeTitle;
        TextView noticeContent;
        TextView senderNameAndTime;
        ImageView senderHeader;
        TextView noticeLevel;
        TextView noticeStatus;
    }
}
