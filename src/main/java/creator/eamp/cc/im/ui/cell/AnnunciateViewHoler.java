/*
 * Holds a message cell whose binding is done entirely by the base ViewHolder's setMessage.
 * createViewHolder inflates the given layout against the parent without attaching it, then wraps
 * the view.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;

public class AnnunciateViewHoler extends ViewHolder {
    public AnnunciateViewHoler(Context context, View itemView) {
        super(context, itemView);
    }
    public static AnnunciateViewHoler createViewHolder(Context context, ViewGroup parent,int layoutId){
       View itemView =  LayoutInflater.from(context).inflate(layoutId,parent,false);
        AnnunciateViewHoler holder = new AnnunciateViewHoler(context,itemView);
        return  holder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
    }

}
