/*
 * Callback through which email download code reports integer progress with a message.
 */
package creator.eamp.cc.email.utils;

public interface EmailDownListener {

    void onEmailDownPorgress(int progress, String msg);
}
