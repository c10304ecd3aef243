/*
 * Stores and looks up logged-in user records in the LoginUser table. Writes are upserts keyed by
 * the entity's key, so saving the same user again replaces the earlier row.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.contact.db.gen.LoginUserDao;

import java.util.List;
import java.util.Map;

public class LoginUserLogic {
	public static void initLoginInfo2DB(Map<String, Object> map){
		// The map is converted through the LoginUser constructor before the upsert.
		LoginUser loingUer = new LoginUser(map);
		AdBookContactDBHelper.getInstance().getDaoSession().getLoginUserDao().insertOrReplace(loingUer);
	}
	public static void initLoginBean(LoginUser loingUer){
		AdBookContactDBHelper.getInstance().getDaoSession().getLoginUserDao().insertOrReplace(loingUer);
	}
	public static LoginUser queryCurrentLoginInfo(String userId){
		LoginUserDao loginUser = AdBookContactDBHelper.getInstance().getDaoSession().getLoginUserDao();
		List<LoginUser> users = loginUser.queryBuilder().where(LoginUserDao.Properties.UserId.eq(userId)).list();
		// Returns the first row for userId, or null when there is none.
		return users!=null&&users.size()>0?users.get(0):null;
	}
	public static LoginUser getLoginUser(String userId){
		return queryCurrentLoginInfo(userId);
	}
}
