package core.eamp.cc.base.ui.listener;

import android.view.View;

/**
 * 备注:点击消息
 *
 *
 * 注意代码规范:
 * 上级方法调用方法在其下面>其它方法>父类方法的重写
 * 成员方法>静态方法
 * public>protected>private
 */


public interface OnClickItemListener {

    /**
     * item 点击
     * @param view
     * @param position
     * @param isLongClick
     */
    void onClickItemListener(View view , int position ,boolean isLongClick);


}
