/*
 * Keeps one greenDAO DaoSession for the contact database named contact-db. The database lives in
 * the directory from StorageEngine.getAppPath, through CustomPathDatabaseContext. getInstance
 * creates the helper lazily and builds a new one whenever DE.getUserId() reports a user other than
 * the one recorded at construction. Callers then take the DaoSession from whichever helper is
 * current.
 */
package creator.eamp.cc.contact.db.dbhelper;

import android.content.Context;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.db.dbhelper.CustomPathDatabaseContext;

import creator.eamp.cc.contact.db.gen.DaoMaster;
import creator.eamp.cc.contact.db.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class AdBookContactDBHelper {

    public final static boolean ENCRYPTED = false;
    private static volatile AdBookContactDBHelper singleton;
    private DaoSession daoSession;
    /**
     * Static and written by each constructor. getInstance compares it against DE.getUserId() to
     * decide whether to rebuild.
     */
    private static String userId;

    public AdBookContactDBHelper() {

        userId = DE.getUserId();
        Context context = BaseApplication.getInstance().getApplicationContext();
        AdBookDaoOpenHelper helper = new AdBookDaoOpenHelper(new CustomPathDatabaseContext(context,
                getDirPath()),
                "contact-db");
        // Opens the database for writing, creating it through the open helper if needed.
        Database db = helper.getWritableDb();
        // A fresh constructor always starts with a null session, so a new DaoMaster session is
        // made here.
        if (daoSession == null) {
            daoSession = new DaoMaster(db).newSession();
        }
    }

    private static String getDirPath() {
        return StorageEngine.getAppPath();
    }

    public static AdBookContactDBHelper getInstance() {
        // Double-checked creation: the volatile field plus the lock keep concurrent first calls
        // from building two helpers.
        if (singleton == null) {
            synchronized (AdBookContactDBHelper.class) {
                if (singleton == null) {
                    singleton = new AdBookContactDBHelper();
                }
            }
        } else {
            // A null user id keeps the current helper. For example, a helper built for user A is
            // replaced once DE returns B, but not when it returns null.
            if (DE.getUserId()!=null &&!DE.getUserId().equals(userId)) {
                // The user is re-checked and the helper replaced under the lock, so only one
                // helper is constructed per change.
                synchronized (AdBookContactDBHelper.class) {
                    if (DE.getUserId()!=null &&!DE.getUserId().equals(userId)) {
                        singleton = new AdBookContactDBHelper();
                    }
                }
            }
        }
        return singleton;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
