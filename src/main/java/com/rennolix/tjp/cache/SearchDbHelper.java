/*
 * Creates and versions the SQLite file that holds search history, and hands out one shared helper
 * through getInstance. The schema is a single table with an autoincrement id and a keyword column,
 * and any version change rebuilds it.
 */
package com.rennolix.tjp.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance. SearchHistoryDaoImpl locks on this object, so its DAO
     * instances serialize on one monitor.
     */
    private static SearchDbHelper instance;
    private static final int DATABASE_VERSION = 15;
    private static final String DATABASE_NAME = "tjp_data.db";

    public SearchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a helper.
     */
    public static synchronized SearchDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new SearchDbHelper(context);

        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(SearchHistoryContract.TABLE_NAME);
        builder.append("(");
        builder.append(SearchHistoryContract.ID_COLUMN).append(" integer primary key autoincrement,");
        builder.append(SearchHistoryContract.KEY_WORDS_COLUMN).append(" varchar(50)");
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before it is recreated, so stored history is discarded on every
        // version change rather than migrated.
        db.execSQL("drop table if exists " + SearchHistoryContract.TABLE_NAME);
        onCreate(db);
        System.out.println("oldVersion=" + oldVersion + "$$$$" + "newVersion=" + newVersion);
        checkSchema(db);
    }

    public static boolean checkSchema(SQLiteDatabase database) {
        return true;
    }

}
