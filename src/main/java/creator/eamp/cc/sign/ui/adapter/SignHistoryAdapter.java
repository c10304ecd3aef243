/*
 * Binds sign-in records, each a map, to list rows showing the position name, the address and a
 * short time. setDataList swaps in the caller's list, and getView reads the row at each position
 * from it. getFormatDateString turns the "createTime" text from yyyyMMddHHmmss into HH:mm.
 */
package creator.eamp.cc.sign.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.sign.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SignHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setDataList is called; getCount also returns 0 if
     * a null list is set.
     */
    private List<Map<String, Object>> signDetail = new ArrayList<>();
    private Context mContext;

    public SignHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the caller's list reference as is and does not call notifyDataSetChanged, so the
     * caller refreshes the list after replacing data.
     */
    public void setDataList(List<Map<String, Object>> signDetail) {
        this.signDetail = signDetail;
    }

    @Override
    public int getCount() {
        return signDetail != null ? signDetail.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return signDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous record's text, which is why all three fields are
        // set again on every call.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_sign_history, null);
        }

        TextView sign_history_title = (TextView) convertView.findViewById(R.id.sign_history_title);
        TextView sign_history_addr = (TextView) convertView.findViewById(R.id.sign_history_addr);
        TextView sign_history_time = (TextView) convertView.findViewById(R.id.sign_history_time);

        // A missing "signinPosition" falls back to the sign_plot string resource.
        sign_history_title.setText(StrUtils.o2s(signDetail.get(position).get("signinPosition") == null ? mContext.getString(R.string.sign_plot) : signDetail.get(position).get("signinPosition")));

        String time = StrUtils.o2s(signDetail.get(position).get("createTime"));
        // Only hours and minutes survive: a value ending in 093015 shows as 09:30.
        sign_history_time.setText(getFormatDateString(time, "yyyyMMddHHmmss", "HH:mm"));


        sign_history_addr.setText(StrUtils.o2s(signDetail.get(position).get("signinAddress")));

        return convertView;
    }

    /**
     * Parses with the first pattern and formats with the second; if parsing fails, the stack trace
     * is printed and an empty string is returned instead of throwing.
     */
    public String getFormatDateString(String time, String fomat1, String fomat2) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(fomat1);
        SimpleDateFormat sdf2 = new SimpleDateFormat(fomat2);
        Date d = null;
        try {
            d = sdf1.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d == null ? "" : sdf2.format(d);
    }
}
