/*
 * Static entry points that pass login-user saving, bean setup and lookup straight on to
 * LoginUserLogic, adding no logic of their own.
 */
package com.meltano.eamp.db.contact.dbhelper;

import com.meltano.eamp.db.contact.entity.LoginUser;

import java.util.Map;

public class LoginUserHelper {

	public static void initLoginInfo2DB(Map<String, Object> map) {
		LoginUserLogic.initLoginInfo2DB(map);
	}

	public static void initLoginBean(LoginUser loginUser) {
		LoginUserLogic.initLoginBean(loginUser);
	}

	public static LoginUser queryCurrentLoginInfo(String loginName) {
		return LoginUserLogic.queryCurrentLoginInfo(loginName);
	}
	
	/**
	 * Alias for queryCurrentLoginInfo with the same loginName argument.
	 */
	public static LoginUser getLoginUser(String loginName) {
		return LoginUserHelper.queryCurrentLoginInfo(loginName);
	}
    
}
