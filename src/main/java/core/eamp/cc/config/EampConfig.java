package core.eamp.cc.config;

/**
 * App-wide settings of the eamp platform: the gateway and sign-in (C2) addresses, the client
 * credentials and the names shared between modules.
 *
 * The server address comes from the Java system property "teach.server" (default: this machine,
 * "http://127.0.0.1:8080", no trailing slash); the client id and secret from "teach.clientId" and
 * "teach.clientSecret". They are read when the class loads.
 */
public class EampConfig {

    /** Gateway of the REST services; paths are appended with their leading "/". */
    public static final String GATEWAY_URI = System.getProperty("teach.server", "http://127.0.0.1:8080");

    /** Base of the C2 sign-in service; paths such as "oauth2/applogin" are appended to it. */
    public static final String C2_AUTH_URL = GATEWAY_URI + "/";

    /**
     * Like the other fields, this is fixed when the class loads; a "teach.clientId" property set
     * later is not seen. NetLibConfig copies these values, and EampNetSDK.initEampNet changes them
     * at run time.
     */
    public static final String C2_AUTH_CLIENT_ID = System.getProperty("teach.clientId", "teach-app");

    /** Its first 16 characters are the AES key of the sign-in credentials. */
    public static final String C2_AUTH_CLIENT_SECRET = System.getProperty("teach.clientSecret", "teach-local-client-secret");

    /** Where the C2 authorize page sends the code back to. */
    public static final String C2_REDICT_URI = C2_AUTH_URL + "oauth2/callback";

    /** Broadcast sent after the C2 tokens were refreshed (C2AuthUtils sends this same text). */
    public static final String C2_BROADCAST_TOKEN_REFRESH_OK = "C2_BROADCAST_TOKEN_REFRESH_OK";

    /** The web container activity that opens links from messages and menus. */
    public static final String EampWebViewActivity = "com.velvavo.eamp.ui.activity.webview.EampWebActivity";

    /** Page the floating assistant button opens. */
    public static final String AI_JUMP_URL = GATEWAY_URI + "/app/v1/ai/page";
}
