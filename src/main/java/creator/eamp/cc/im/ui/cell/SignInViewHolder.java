/*
 * A cell holder that only passes context and item view to the base ViewHolder, with no binding of
 * its own.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.view.View;

import creator.eamp.cc.im.ui.adapter.ViewHolder;

/***
 * 签到适配器
 */
public class SignInViewHolder extends ViewHolder {


    public SignInViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
