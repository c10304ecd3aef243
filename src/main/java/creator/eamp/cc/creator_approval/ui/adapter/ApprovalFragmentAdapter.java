/*
 * Binds approval records, each a map of server fields, to list rows showing who applied for what
 * and when. The caller sets the list with setDataList and then notifies the adapter; with no list
 * set the count is zero. For each row getView looks up the creator through ContactDaoHelper, picks
 * the request kind from spApplyType and converts createTime for display.
 */
package creator.eamp.cc.creator_approval.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.entity.Contact;
import com.velvavo.eamp.base.util.StrUtils;

import core.eamp.cc.base.utils.DateUtil;

import creator.eamp.cc.creator_approval.R;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class ApprovalFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> dataList;


    public ApprovalFragmentAdapter(Context c) {
        this.context = c;
    }

    /**
     * Keeps the caller's list reference without copying it, so the caller's changes show after
     * notifyDataSetChanged.
     */
    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its holder is stored in the tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_list, null);
            holder = new ViewHolder();
            holder.textViewContent = convertView.findViewById(R.id.approval_content);
            holder.textViewTime = convertView.findViewById(R.id.approval_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = dataList.get(position);
        Contact contact = ContactDaoHelper.queryContactById(StrUtils.o2s(map.get("createUserId")));
        String type = "请假申请";
        // Only workOvertimeApply maps to an overtime request; any other or missing type shows as a
        // leave request.
        if ("workOvertimeApply".equals(StrUtils.o2s(map.get("spApplyType")))) {
            type = "加班申请";
        } else {
            type = "请假申请";
        }
        // If no contact matches createUserId, the row shows only the request kind.
        if (contact != null) {
            holder.textViewContent.setText(contact.getEmp_name() + " 的 " + type);
        } else {
            holder.textViewContent.setText(type);
        }
        try {
            // createTime is parsed with the yy-MM-dd HH:mm:ss pattern to a long and then
            // formatted; if stringToLong throws ParseException, the raw createTime text is shown
            // instead.
            String date = DateUtil.getMessageTimestamp(context, DateUtil.stringToLong(StrUtils.o2s(map.get("createTime")), "yy-MM-dd HH:mm:ss"));
            holder.textViewTime.setText(date);
        } catch (ParseException e) {
            holder.textViewTime.setText(StrUtils.o2s(map.get("createTime")));
            e.printStackTrace();
        }

        return convertView;
    }


    public static class ViewHolder {
        TextView textViewContent;
        TextView textViewTime;
    }
}
