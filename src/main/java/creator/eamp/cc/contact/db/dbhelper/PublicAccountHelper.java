/*
 * Public facade over PublicAccountLogic, whose methods are protected. Each method here forwards
 * its arguments and returns the result unchanged, so the query and write rules are defined in
 * PublicAccountLogic.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.PublicAccount;

import java.util.List;
import java.util.Map;

public class PublicAccountHelper {
	public static List<PublicAccount> getAllPublicAccount(){
		return PublicAccountLogic.getAllPublicAccount();
	}
	/**
	 * The argument is passed as a group id and matched against GroupId.
	 */
	public static List<PublicAccount> getPublicAccountByGroupId(String appType){
		return PublicAccountLogic.getPublicAccountByGroupId(appType);
	}
	public static List<PublicAccount> getPublicAccountsByApptype(String appType){
		return PublicAccountLogic.getPublicAccountsByApptype(appType);
	}
	public static PublicAccount getPublicById(String id){
		return PublicAccountLogic.getPublicById(id);
	}
	public static void updataDBwithSQLiteStatement(List<Map<String, Object>> updates){
		PublicAccountLogic.updataDBwithSQLiteStatement(updates);
	}

	public static List<String> isTableNoContainIds(List<String> ids){
		return PublicAccountLogic.isTableNoContainIds(ids);
	}





}
