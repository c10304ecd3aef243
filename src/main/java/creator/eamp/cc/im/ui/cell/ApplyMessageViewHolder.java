/*
 * Binds a message that carries an "attachments" list into a cell with a title and a field list.
 * Only the first attachment is read: its "title" fills the title view, and its "fields" entries,
 * each a map with "title" and "value", appear in a ListView through a SimpleAdapter.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

public class ApplyMessageViewHolder extends ViewHolder {
    public ApplyMessageViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static ApplyMessageViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {    /** 为每个条目加载布局 */
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        ApplyMessageViewHolder applyMessageViewHolder = new ApplyMessageViewHolder(context, itemView);
        return applyMessageViewHolder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        List<Map<String, Object>> attachments = (List<Map<String, Object>>) messageMap.getValue("attachments");
        // With no attachments, this method leaves both the title view and the field views as they
        // are.
        if (attachments != null && attachments.size() > 0) {
            Map<String, Object> itemData = attachments.get(0);
            if (!StrUtils.isBlank(itemData.get("title"))) {
                // As the paired branches use it, setGoneOrVi with false shows the view and with
                // true hides it.
                setGoneOrVi(R.id.message_title, false);
                setText(R.id.message_title, StrUtils.o2s(itemData.get("title")));
            } else {
                setGoneOrVi(R.id.message_title, true);
            }
            List<Map<String, Object>> fiedls = (List<Map<String, Object>>) itemData.get("fields");
            if (fiedls != null && fiedls.size() > 0) {
                setGoneOrVi(R.id.message_fields, false);

                ListView mListView = (ListView) getView(R.id.message_fields);
                  // The nested ListView is made non-clickable, unpressed and disabled, so its rows
                  // do not react to taps or show a pressed state.
                  mListView.setClickable(false);
                mListView.setPressed(false);
                mListView.setEnabled(false);

                // Each field map's "title" and "value" fill fields_title and fields_value. For
                // example, {title: "Days", value: "3"} gives one row with those two texts.
                SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext, fiedls, R.layout.item_apply_message_fields,
                        new String[]{"title", "value"}, new int[]{R.id.fields_title, R.id.fields_value});
                mListView.setAdapter(mSimpleAdapter);
            } else {
                setGoneOrVi(R.id.message_fields, true);
            }
        }
    }

}
