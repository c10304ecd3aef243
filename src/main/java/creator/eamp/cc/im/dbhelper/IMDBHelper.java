/*
 * Holds one greenDAO DaoSession on the database named im-db, stored under the app storage path,
 * and replaces it when the logged-in user changes. getInstance compares DE.getUserId() with the
 * user id saved by the last constructor call and builds a new helper when they differ. The DAO
 * helpers call getInstance() on every operation, so they follow a user switch.
 */
package creator.eamp.cc.im.dbhelper;

import android.content.Context;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.db.dbhelper.CustomPathDatabaseContext;

import creator.eamp.cc.im.gen.DaoMaster;
import creator.eamp.cc.im.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * 封装的数据库construct.
 */

public class IMDBHelper {
    public static final boolean ENCRYPTED = false;
    /**
     * Static so that getInstance can compare against it; it is set only by the constructor.
     */
    private static String userId;
    private DaoSession daoSession;
    private static volatile IMDBHelper singleton = null;
    public IMDBHelper() {
        userId = DE.getUserId();
        Context context = BaseApplication.getInstance().getApplicationContext();
        IMDaoOpenHelper helper = new IMDaoOpenHelper(new CustomPathDatabaseContext(context, getDirPath()), "im-db");

        Database db = helper.getWritableDb();

        if (daoSession == null) {
            daoSession = new DaoMaster(db).newSession();
        }
    }

    /**
     * 自定义数据库路径
     * */
    private static String getDirPath() {
        return StorageEngine.getAppPath();
    }

    /**
     * 单例模式实现，用户切换时重新创建数据库实例。
     */
    public static IMDBHelper getInstance() {
        // Double-checked locking on the volatile field; the second check inside the lock stops two
        // threads from both building a helper.
        if (singleton == null) {
            synchronized (IMDBHelper.class) {
                if (singleton == null) {
                    singleton = new IMDBHelper();
                }
            }
        }else if(DE.getUserId()!=null&&!DE.getUserId().equals(userId)) {
            synchronized (IMDBHelper.class) {
                if (DE.getUserId()!=null&&!DE.getUserId().equals(userId)) {
                    singleton = new IMDBHelper();
                }
            }
        }
        return singleton;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
