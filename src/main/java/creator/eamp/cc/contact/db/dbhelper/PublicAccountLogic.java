/*
 * Keeps the local table of public accounts. The table is rebuilt in full from server maps and read
 * by app id, app type or group id.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.contact.db.gen.PublicAccountDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class PublicAccountLogic {


	protected static List<PublicAccount> getAllPublicAccount(){
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		List<PublicAccount> pu=publicAccountDao.queryBuilder().list();
		return pu;
	}
	/**
	 * Matches on AppId and returns the first row, or null.
	 */
	protected static PublicAccount getPublicById(String id){
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		List<PublicAccount> pu=publicAccountDao.queryBuilder().where(PublicAccountDao.Properties.AppId.eq(id)).list();
		return pu!=null&&pu.size()>0?pu.get(0):null;
	}
	/**
	 * Replaces all stored public accounts with the given ones.
	 */
	protected static void updataDBwithSQLiteStatement(List<Map<String,Object>> updates){
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		try {
			// All entities are built before deleteAll, so a map that fails to convert throws
			// before any row is removed.
			List<PublicAccount> publicAccountList=new ArrayList<>();
			for(Map<String,Object> map:updates){
					PublicAccount contabctbean=new PublicAccount(map);
					publicAccountList.add(contabctbean);
			}
			publicAccountDao.deleteAll();
			publicAccountDao.insertOrReplaceInTx(publicAccountList);
		}catch (Exception e){
				// Rethrows the same exception unchanged to the caller.
				throw e;
		}
	}
	protected static List<PublicAccount> getPublicAccountsByApptype(String appType){
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		// Sorted by the Sort column, highest first.
		List<PublicAccount> pu=publicAccountDao.queryBuilder().where(PublicAccountDao.Properties.AppType.eq(appType)).orderDesc(PublicAccountDao.Properties.Sort).list();
		return pu;
	}
	protected static List<PublicAccount> getPublicAccountByGroupId( String groupId) {
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		List<PublicAccount> publicAccountList = publicAccountDao.queryBuilder().where(PublicAccountDao.Properties.GroupId.eq(groupId)).list();
		return publicAccountList;
	}

	/**
	 * Same contract as the contact version. Ids already stored as AppId are removed from the
	 * caller's list in place, and a query failure yields an empty list.
	 */
	protected static List<String> isTableNoContainIds(List<String> ids){
		PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
		QueryBuilder<PublicAccount> cb = publicAccountDao.queryBuilder();
		try {
			List<PublicAccount> publicAccounts = cb.where(PublicAccountDao.Properties.AppId.in(ids))
					.list();
			if (publicAccounts!=null && publicAccounts.size()>0){
				for (PublicAccount publicAccount : publicAccounts){
					ids.remove(publicAccount.appId);
				}
			}
		}catch (Exception e){
			ids = new ArrayList<>();
		}

		return ids;
	}
}
