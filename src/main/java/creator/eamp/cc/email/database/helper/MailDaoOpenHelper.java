/*
 * Extends the generated DaoMaster.OpenHelper and overrides only onUpgrade, where any version
 * change drops all tables and then calls onCreate to rebuild them empty.
 */
package creator.eamp.cc.email.database.helper;

import android.content.Context;

import creator.eamp.cc.email.database.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 邮件数据库的打开类。表里只有从邮箱服务器取来的邮件索引，升级时删表重建，下次打开列表时重新从服务器获取。
 */
public class MailDaoOpenHelper extends DaoMaster.OpenHelper {

    public MailDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
