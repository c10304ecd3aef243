/*
 * Declares a single click callback that receives an int identifying which item was clicked.
 */
package creator.eamp.cc.circle.ui.view.spannable;

public interface ISpanClick {
    void onClick(int which);
}
