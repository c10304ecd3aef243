/*
 * Binds a system notice by putting the message's text value, converted with StrUtils.o2s, into the
 * single cmd_message_content view.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;

public class SystemTextHolder extends ViewHolder {

    public SystemTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static SystemTextHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SystemTextHolder holder = new SystemTextHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        // Reads the inherited message field, which super.setMessage has just set from the
        // argument.
        setText(R.id.cmd_message_content, StrUtils.o2s(message.getValue("text")));
    }
}
