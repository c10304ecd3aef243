/*
 * Shows a mail list as one row per mail object; how each item is read depends on the folder string
 * passed with the list. setList must be called before rows are drawn, and until then getCount
 * reports zero. getView reuses a recycled row when one is given, then casts the item to
 * MailReceiver, MailSender or MailDrafter based on folderType. It fills in the name, a relative
 * timestamp, the subject, an attachment marker and an unread marker, and gives read mail a
 * separate title color.
 */
package creator.eamp.cc.email.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.eamp.cc.base.utils.DateUtil;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.entity.MailSender;

import java.text.ParseException;
import java.util.List;

public class EmailAdapter extends BaseAdapter {
    private Context context;
    private List<Object> list;
    private String folderType;
    /**
     * Only the context is stored here; the list stays null until setList, so getCount and getItem
     * fall back to 0 and null.
     */
    public EmailAdapter(Context context){
        this.context=context;
    }
    /**
     * The list and folder type are replaced together so the casts in getView match the element
     * types; this method does not notify the view of the change itself.
     */
    public void setList(List<Object> l,String folderType){
        this.list=l;
        this.folderType=folderType;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when nothing was recycled; for a matching folder type, every
        // branch below resets all five child views, so stale content from a recycled row is
        // overwritten.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.recycleview_system_mail, null);
        }
        TextView send_user_name = (TextView) convertView.findViewById(R.id.send_user_name);
        TextView send_time = (TextView) convertView.findViewById(R.id.send_time);
        TextView mail_title = (TextView) convertView.findViewById(R.id.mail_title);
        View is_has_attach=convertView.findViewById(R.id.is_has_attach);
        View is_read_mail=convertView.findViewById(R.id.is_read_mail);
        // The element's runtime type must match folderType, or the casts below throw
        // ClassCastException.
        Object object = list.get(position);
        if("INBOX".equals(folderType)) {
            MailReceiver mailReceiver = (MailReceiver) object;
            // Double quotes are stripped from the sender name, so a value such as "Ann" wrapped in
            // quotes shows as Ann.
            send_user_name.setText(mailReceiver.send_user_name.replace("\"",""));
            try {
                // send_date is parsed with the pattern yy-MM-dd HH:mm into a long and then
                // formatted relative to now by DateUtil; if parsing fails, the raw string is shown
                // instead.
                String emailTime = DateUtil.getMessageTimestamp(context, DateUtil.stringToLong(mailReceiver.send_date, "yy-MM-dd HH:mm"));
                send_time.setText(emailTime);
            } catch (ParseException e) {
                send_time.setText(mailReceiver.send_date);
                e.printStackTrace();
            }
            mail_title.setText(mailReceiver.mail_subject);
            // INVISIBLE rather than GONE keeps the marker's space, so row text does not shift
            // between mails with and without attachments.
            is_has_attach.setVisibility("1".equals(mailReceiver.is_attachment)?View.VISIBLE:View.INVISIBLE);
            // Only the exact string "1" counts as read; any other value, including null, shows the
            // unread marker.
            is_read_mail.setVisibility("1".equals(mailReceiver.is_read)?View.INVISIBLE:View.VISIBLE);
            mail_title.setTextColor(ContextCompat.getColor(context,"1".equals(mailReceiver.is_read)? R.color.email_title_read:R.color.email_title));
        }else if("已发送".equals(folderType)){
            // In this branch the name slot shows the recipient rather than the sender.
            MailSender mailReceiver = (MailSender) object;
            // replaceAll removes newlines, tabs and double quotes, so a multi-line recipient list
            // displays on one line.
            send_user_name.setText(mailReceiver.getTo_person_name().replaceAll("[\n\t\"]",""));
            try {
                String emailTime = DateUtil.getMessageTimestamp(context, DateUtil.stringToLong(mailReceiver.send_date, "yy-MM-dd HH:mm"));
                send_time.setText(emailTime);
            } catch (ParseException e) {
                send_time.setText(mailReceiver.send_date);
                e.printStackTrace();
            }
            mail_title.setText(mailReceiver.mail_subject);
            is_has_attach.setVisibility("1".equals(mailReceiver.is_attachment)?View.VISIBLE:View.INVISIBLE);
            is_read_mail.setVisibility("1".equals(mailReceiver.is_read)?View.INVISIBLE:View.VISIBLE);
            mail_title.setTextColor(ContextCompat.getColor(context,"1".equals(mailReceiver.is_read)? R.color.email_title_read:R.color.email_title));
        }
        else if("草稿箱".equals(folderType)){
            // The drafts branch fills the row the same way as the previous branch, from a
            // MailDrafter.
            MailDrafter mailReceiver = (MailDrafter) object;
            send_user_name.setText(mailReceiver.getTo_person_name().replaceAll("[\n\t\"]",""));
            try {
                String emailTime = DateUtil.getMessageTimestamp(context, DateUtil.stringToLong(mailReceiver.send_date, "yy-MM-dd HH:mm"));
                send_time.setText(emailTime);
            } catch (ParseException e) {
                send_time.setText(mailReceiver.send_date);
                e.printStackTrace();
            }
            mail_title.setText(mailReceiver.mail_subject);
            is_has_attach.setVisibility("1".equals(mailReceiver.is_attachment)?View.VISIBLE:View.INVISIBLE);
            is_read_mail.setVisibility("1".equals(mailReceiver.is_read)?View.INVISIBLE:View.VISIBLE);
            mail_title.setTextColor(ContextCompat.getColor(context,"1".equals(mailReceiver.is_read)? R.color.email_title_read:R.color.email_title));
        }
        // When folderType matches none of the three strings, the view is returned without being
        // filled.
        return convertView;
    }
}
