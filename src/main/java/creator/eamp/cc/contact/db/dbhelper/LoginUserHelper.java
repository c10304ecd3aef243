/*
 * Public entry point that forwards each login-user call to LoginUserLogic.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.LoginUser;

import java.util.Map;

public class LoginUserHelper {
	public static void initLoginInfo2DB(Map<String, Object> map){
		LoginUserLogic.initLoginInfo2DB(map);
	}
	public static void initLoginBean(LoginUser loingUer){
		LoginUserLogic.initLoginBean(loingUer);
	}
	public static LoginUser queryCurrentLoginInfo(String userId){
		return LoginUserLogic.queryCurrentLoginInfo(userId);
	}

    /**
     * Alias of queryCurrentLoginInfo: it returns the first stored record for userId, or null.
     */
    public static LoginUser getLoginUser(String userId){
		return queryCurrentLoginInfo(userId);
	}
}
