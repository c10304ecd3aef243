/*
 * Keeps one greenDAO session for the mail database of the current user. The constructor opens the
 * writable database named mail-db with a context built from the app storage path, then starts a
 * session on it. getInstance returns the shared helper and builds a new one when the logged-in
 * user id differs from the one recorded at construction. Callers reach the DAOs through
 * getInstance().getDaoSession().
 */
package creator.eamp.cc.email.database.helper;

import android.content.Context;

import com.velvavo.eamp.base.application.MyApplicationWrapper;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StorageEngine;
import com.meltano.eamp.db.dbhelper.CustomPathDatabaseContext;

import creator.eamp.cc.email.database.gen.DaoMaster;
import creator.eamp.cc.email.database.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Email使用的greenDao数据库类
 */

public class MailDBHelper {

    /**
     * 是否加密数据库
     */
    public static final boolean ENCRYPTED = false;

    private DaoSession daoSession;

    /**
     * volatile, so a helper built under the lock is fully visible to threads that read it without
     * locking.
     */
    private static volatile MailDBHelper singleton;
    /**
     * The user id that the current singleton was built for; getInstance compares the current login
     * against it.
     */
    private static String userId;

    public MailDBHelper() {
        userId = DE.getUserId();
        Context context = MyApplicationWrapper.getContext();
        MailDaoOpenHelper helper = new MailDaoOpenHelper(new CustomPathDatabaseContext(context, getDirPath()), "mail-db");
        // The database is opened for writing before the session is created, and the session runs
        // on this connection.
        Database db = helper.getWritableDb();
        if (daoSession == null) {
            daoSession = new DaoMaster(db).newSession();
        }
    }

    /**
     * Get Application Private Path
     */
    private static String getDirPath() {
        return StorageEngine.getAppPath();
    }

    /**
     * 单例模式
     */
    public static MailDBHelper getInstance() {
        // The null check is repeated under the lock, so two threads racing on the first call build
        // only one helper.
        if (singleton == null) {
            synchronized (MailDBHelper.class) {
                if (singleton == null) {
                    singleton = new MailDBHelper();
                }
            }
        } else {
            // A null user id keeps the current helper; only a different non-null id leads to a
            // rebuild.
            if (DE.getUserId() != null) {
                if (!DE.getUserId().equals(userId)) {
                    // A different user means a new helper and session; the previous instance is
                    // not closed here.
                    //如果登录了新用户则需要初始化DB
                    synchronized (MailDBHelper.class) {
                        // Rechecked under the lock, so concurrent callers after a user switch
                        // build only one new helper.
                        if (DE.getUserId() != null && !DE.getUserId().equals(userId)) {
                            singleton = new MailDBHelper();
                        }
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
