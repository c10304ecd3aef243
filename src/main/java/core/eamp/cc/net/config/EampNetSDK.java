package core.eamp.cc.net.config;

/**
 * Entry point of the network library: sets the addresses and client credentials it uses.
 */
public class EampNetSDK {

    /**
     * @param gatewayUri      gateway of the REST services
     * @param c2AuthUrl       base of the C2 sign-in service
     * @param c2ClientId      C2 client id
     * @param c2ClientSecret  C2 client secret
     * @param c2RedirectUri   C2 redirect uri
     * @param serverPathHttp  gateway of the old server calls; blank keeps the REST gateway
     * @param serverPathFile  file server; not used by this library (uploads go to the gateway)
     */
    public static void initEampNet(String gatewayUri, String c2AuthUrl, String c2ClientId, String c2ClientSecret,
                                   String c2RedirectUri, String serverPathHttp, String serverPathFile) {
        // InternetUtil reads NetLibConfig on every request, so a later call here applies from the
        // next request on. The values are stored as given. serverPathFile is not stored.
        NetLibConfig.GATEWAY_URI = gatewayUri;
        NetLibConfig.C2_AUTH_URL = c2AuthUrl;
        NetLibConfig.C2_AUTH_CLIENT_ID = c2ClientId;
        NetLibConfig.C2_AUTH_CLIENT_SECRET = c2ClientSecret;
        NetLibConfig.C2_REDICT_URI = c2RedirectUri;
        // A null or whitespace-only serverPathHttp falls back to gatewayUri.
        NetLibConfig.SERVER_PATH_HTTP = serverPathHttp == null || serverPathHttp.trim().isEmpty() ? gatewayUri : serverPathHttp;
    }
}
