/*
 * Keeps the local table of public apps. Server maps are upserted without clearing the table, so
 * rows absent from an update stay stored. Lookups go by Id.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.gen.PubilcAppDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class PublicAppLogic {
    protected static void updataDBwithSQLiteStatement(List<Map<String,Object>> updates){
        PubilcAppDao pubilcAppDao = AdBookContactDBHelper.getInstance().getDaoSession().getPubilcAppDao();
        try {
            List<PubilcApp> publicAccountList=new ArrayList<>();
            for(Map<String,Object> map:updates){
                    PubilcApp contabctbean=new PubilcApp(map);
                    publicAccountList.add(contabctbean);
            }
            // Upserting only, with no deleteAll, means existing apps missing from updates remain
            // in the table.
            pubilcAppDao.insertOrReplaceInTx(publicAccountList);
        }catch (Exception e){
                throw e;
        }
    }

    /**
     * Returns the first row with this Id, or null.
     */
    protected static PubilcApp getPublicById(String id){
        PubilcAppDao pubilcAppDao = AdBookContactDBHelper.getInstance().getDaoSession().getPubilcAppDao();
        List<PubilcApp> pu=pubilcAppDao.queryBuilder().where(PubilcAppDao.Properties.Id.eq(id)).list();
        return pu!=null&&pu.size()>0?pu.get(0):null;
    }
    protected static List<String> isTableNoContainIds(List<String> ids){
        PubilcAppDao pubilcAppDao = AdBookContactDBHelper.getInstance().getDaoSession().getPubilcAppDao();
        QueryBuilder<PubilcApp> cb = pubilcAppDao.queryBuilder();
        try {
            List<PubilcApp> pubilcApps = cb.where(PubilcAppDao.Properties.Id.in(ids))
                    .list();
            if (pubilcApps!=null && pubilcApps.size()>0){
                for (PubilcApp pubilcApp : pubilcApps){
                    ids.remove(pubilcApp.getId());
                }
            }
        }catch (Exception e){
            // Any query failure replaces the result with an empty list.
            ids = new ArrayList<>();
        }

        return ids;
    }

}
