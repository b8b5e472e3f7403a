package com.alrelix.developer.ghp.dbManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrelix.developer.ghp.utils.Debugger;

/**
 * Opens GHP.db. getInstance shares one helper, so every manager works on the same database.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "GHP.db";
    private static final int DATABASE_VERSION = 1;
    public static DbHelper dbHelper;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The shared helper keeps the context from the first call.
     */
    public static DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Debugger.logE("DbHelper : onCreate");
        try {
            // This runs only when the database file is first created. A failure is printed and
            // thrown on, so the file is not marked created and the next open tries again.
            db.execSQL(ItemsManager.CREATE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This changes no schema, so a raised DATABASE_VERSION needs its migration written here.
        Debugger.logE("DbHelper : onUpgrade");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces the default, which throws on downgrade. Opening a newer file with a
        // lower version only logs.
        Debugger.logE("DbHelper : onDowngrade");
    }
}
