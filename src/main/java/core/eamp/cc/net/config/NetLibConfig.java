package core.eamp.cc.net.config;

import core.eamp.cc.config.EampConfig;

/**
 * Addresses and client credentials the network library works with. They start from
 * {@link EampConfig} (which reads the "teach.*" system properties) and are replaced by
 * {@link EampNetSDK#initEampNet}.
 */
public class NetLibConfig {

    /** Gateway of the REST services, without a trailing slash. */
    public static String GATEWAY_URI = EampConfig.GATEWAY_URI;

    /** Base of the C2 sign-in service, ending with "/". */
    public static String C2_AUTH_URL = EampConfig.C2_AUTH_URL;

    /**
     * The defaults come from EampConfig when the class loads. They stay until
     * EampNetSDK.initEampNet assigns new values.
     */
    public static String C2_AUTH_CLIENT_ID = EampConfig.C2_AUTH_CLIENT_ID;

    public static String C2_AUTH_CLIENT_SECRET = EampConfig.C2_AUTH_CLIENT_SECRET;

    public static String C2_REDICT_URI = EampConfig.C2_REDICT_URI;

    /** Gateway of the old (non-REST) server calls; the REST gateway when none is given. */
    public static String SERVER_PATH_HTTP = EampConfig.GATEWAY_URI;
}
