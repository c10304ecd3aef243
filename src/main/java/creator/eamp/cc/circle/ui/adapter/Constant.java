/*
 * Action keys passed as the type argument of OnChildClick, so the listener can tell which row
 * action fired: group, group list, delete, comment, like, unlike, reply, or the user's own
 * comment.
 */
package creator.eamp.cc.circle.ui.adapter;

public class Constant {

    public static String CIRCLE_TYPE_GROUP = "circle_group";
    public static String CIRCLE_TYPE_LIST = "circle_list";
    public static String CIRCLE_TYPE_DELETE = "circle_delete";
    public static String CIRCLE_TYPE_COMMENT = "circle_comment";
    public static String CIRCLE_TYPE_LIKE = "circle_like";
    public static String CIRCLE_TYPE_CANCELLIKE = "circle_cancellike";
    public static String CIRCLE_TYPE_REPLY = "circle_reply";
    public static String CIRCLE_TYPE_SELF = "circle_self";
}
