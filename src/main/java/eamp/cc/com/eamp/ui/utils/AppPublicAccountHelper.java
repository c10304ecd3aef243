/*
 * Reads and writes public account rows through the PublicAccountDao taken from the shared
 * AdBookContactDBHelper session, fetching the DAO afresh in every method. Both queries order rows
 * by the Sort property ascending, and one caps the result at five rows. Writes use
 * insert-or-replace, either one bean or a whole list in a transaction. The map-list variant fills
 * in missing sort values by list position, then empties the table before inserting, so afterwards
 * the table holds only that list.
 */
package eamp.cc.com.eamp.ui.utils;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.AdBookContactDBHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.contact.db.gen.PublicAccountDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppPublicAccountHelper {

    public static List<PublicAccount> queryTop5LoginApps() {
        PublicAccountDao loginApp = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
        // Returns the five lowest-sorted accounts, or fewer when the table has fewer rows.
        List<PublicAccount> apps = loginApp.queryBuilder().orderAsc(PublicAccountDao.Properties.Sort).limit(5).list();
        return apps == null ? null : apps;
    }

    public static void updataDBwithSQLiteStatement(PublicAccount _bean) {
        PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
        try {
            publicAccountDao.insertOrReplace(_bean);
        } catch (Exception ex) {
            throw ex;
        }

    }

    public static List<PublicAccount> getAllPublicAccount() {
        PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
        List<PublicAccount> pu=publicAccountDao.queryBuilder().orderAsc(PublicAccountDao.Properties.Sort).list();
        return pu;
    }

    public static void updataDBwithPublicAccounts(List<PublicAccount> accounts) {
        PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
        try {
            publicAccountDao.insertOrReplaceInTx(accounts);
        } catch (Exception ex) {
            throw ex;
        }

    }

    public static void updataDBwithSQLiteStatement(List<Map<String, Object>> list) {
        PublicAccountDao publicAccountDao = AdBookContactDBHelper.getInstance().getDaoSession().getPublicAccountDao();
        try {
            List<PublicAccount> publicAccountList = new ArrayList<>();
            int sort = 0;
            for (Map<String, Object> map : list) {
                // The counter advances before the check, so the first map gets "1". Maps that
                // carry their own sort keep it but still use up a position: for three maps where
                // only the second has a sort, the first and third get "1" and "3".
                sort++;
                if (StrUtils.isBlank(map.get("sort"))) {
                    map.put("sort", String.valueOf(sort));
                }
                PublicAccount contabctbean = new PublicAccount(map);
                publicAccountList.add(contabctbean);
            }
            // The table is cleared first so accounts absent from the new list do not survive the
            // refresh.
            publicAccountDao.deleteAll();
            publicAccountDao.insertOrReplaceInTx(publicAccountList);
        } catch (Exception ex) {
            throw ex;
        }
    }

}
