/*
 * Callback contract that hands back a single fetched JavaMail Message or an error string.
 */
package creator.eamp.cc.email.utils;

import javax.mail.Message;

public interface OnGetMessageListener {
    void onGetMessageListener(boolean result, String errorJson, int mailCount, Message message);
}
