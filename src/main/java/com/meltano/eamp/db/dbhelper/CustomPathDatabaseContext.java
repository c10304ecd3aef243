/*
 * Wraps a Context so that database files go under a given directory and then a per-user subfolder,
 * instead of the default location. Both openOrCreateDatabase overloads get their file from
 * getDatabasePath, which builds the path and creates any missing parent folders first. The mode
 * argument is ignored in both overloads.
 */
package com.meltano.eamp.db.dbhelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import core.eamp.cc.base.engine.DE;

import java.io.File;

/**
 * 将数据库文件路径改到自定义目录
 */
public class CustomPathDatabaseContext extends ContextWrapper {

    private String mDirPath;

    public CustomPathDatabaseContext(Context base, String dirPath) {
        super(base);
        mDirPath = dirPath;
    }

    @Override
    public File getDatabasePath(String name) {
        return getFile(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(),
                factory, errorHandler);
    }

    /**
     * The user ID is read again on every call, so the same name maps to another file once the user
     * changes. For example, directory /d, user u1 and name chat.db give /d/u1/chat.db.
     */
    private File getFile(String name) {
        // 对db按用户进行隔离，以用户ID区分
        File file = new File(mDirPath + File.separator
                + DE.getUserId() + File.separator + name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
