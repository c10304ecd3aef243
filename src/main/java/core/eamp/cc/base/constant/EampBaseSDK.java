/*
 * Copies caller-supplied settings into the mutable static fields of Constant; the BROADCAST_
 * strings there keep the APP_ID value they were first built from.
 */
package core.eamp.cc.base.constant;

public class EampBaseSDK {

    /**
     * init config data
     */
    public static void initSDK(String appId, boolean needImageBanc, boolean statusDark,int  stUSCOLORbELOWM6 ,int stustusAphaBelowM6 ){
        Constant.APP_ID = appId;
        Constant.IS_NEED_IMAGEBAC = needImageBanc;
        Constant.IS_STATUS_DARK = statusDark;
        Constant.STATUS_COLOR_BELOW_M6 = stUSCOLORbELOWM6;
        Constant.STATUS_ALAPHA_BELOW_M6 = stustusAphaBelowM6;
    }
}
