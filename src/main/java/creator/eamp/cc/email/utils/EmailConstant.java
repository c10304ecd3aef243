/*
 * Defines fixed string keys naming an email account's address, password, send and receive hosts
 * and ports, SSL flag and server name.
 */
package creator.eamp.cc.email.utils;

public class EmailConstant {


    public final static String EMAIL_USER_ACCOUNT = "emailAddress";

    public final static String EMAIL_USER_PWD = "emailPwd";

    public final static String EMAIL_SEND_HOST = "emailSendHost";

    public final static String EMAIL_SEND_PORT = "emailSendPort";

    public final static String EMAIL_RECV_HOST = "emailReceiveHost";

    public final static String EMAIL_RECV_PORT = "emailReveivePort";

    /**
     * Only the receive side has an SSL key; no send-side SSL key is defined.
     */
    public final static String EMAIL_RECV_SSL = "emailSsl";

    public final static String EMAIL_NAME = "serverName";



}
