/*
 * Stores and reads search keywords through the shared helper and returns plain strings. Each
 * operation locks on the helper, reopens the database if an earlier call closed it, runs one
 * statement, and closes the database in finally. Each call therefore leaves the database closed.
 * Failures are printed and turned into a neutral result: -1 from insert, 0 from deleteAll, and an
 * empty or partly filled list from the queries.
 */
package com.rennolix.tjp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDaoImpl implements SearchHistoryDao {
    private SearchDbHelper dbHelper;
    /**
     * Shared by all methods and closed by each of them, so it may only be touched inside
     * synchronized(dbHelper).
     */
    private SQLiteDatabase database;

    public SearchHistoryDaoImpl(Context context) {
        dbHelper = SearchDbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public ContentValues buildValues(String keyword) {
        ContentValues values = new ContentValues(1);
        values.put(SearchHistoryContract.KEY_WORDS_COLUMN, keyword);
        return values;
    }

    /**
     * The column is looked up by name on each call. The cursor must include keyWords, which the
     * null projections below guarantee.
     */
    public static String readKeyword(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(SearchHistoryContract.KEY_WORDS_COLUMN);
        return cursor.getString(columnIndex);
    }

    @Override
    public long insert(String keyword) {
        synchronized (dbHelper) {
            if (!database.isOpen())
                database = dbHelper.getWritableDatabase();

            long result = -1;
            try {
                // keyWords has no uniqueness, so inserting the same keyword twice stores two rows.
                // The result is the new row id, or -1 when the insert fails without throwing.
                result = database.insert(SearchHistoryContract.TABLE_NAME, null, buildValues(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The next call reopens the database through the helper. The lock keeps other
                // threads from using it between the close and the reopen.
                database.close();
            }
            return result;
        }
    }

    @Override
    public List<String> getAll() {
        List<String> res = new ArrayList<>();
        synchronized (dbHelper) {
            if (!database.isOpen())
                database = dbHelper.getWritableDatabase();

            Cursor cursor = null;
            try {
                //搜索id<MAX_VALUE,limit 20,offset 0
                String selection = SearchHistoryContract.ID_COLUMN + " < ? ";
                // Only ids below Integer.MAX_VALUE are matched. With descending order and limit
                // 20, the list holds the 20 newest keywords, newest first.
                String[] selectionArgs = {String.valueOf(Integer.MAX_VALUE)};
                // LIMIT and OFFSET are appended to the orderBy text, which query places after
                // ORDER BY.
                String orderByLimitOffset = SearchHistoryContract.ID_COLUMN + " desc limit 20 offset 0";
                cursor = database.query(SearchHistoryContract.TABLE_NAME, null, selection, selectionArgs, null, null, orderByLimitOffset);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        res.add(readKeyword(cursor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }

            return res;
        }
    }

    @Override
    public List<String> findByKeyword(String keyword) {
        List<String> res = new ArrayList<>();
        synchronized (dbHelper) {
            if (!database.isOpen())
                database = dbHelper.getWritableDatabase();

            Cursor cursor = null;
            try {
                //搜索keyWords=关键词,limit 20,offset 0
                String selection = SearchHistoryContract.KEY_WORDS_COLUMN + " = ? ";
                String[] selectionArgs = {keyword};
                // The keyword must match exactly, and case counts under SQLite's default
                // comparison. Rows come oldest first, at most 20. Every entry equals the argument,
                // so only the list's length carries information.
                String orderByLimitOffset = SearchHistoryContract.ID_COLUMN + " asc limit 20 offset 0";
                cursor = database.query(SearchHistoryContract.TABLE_NAME, null, selection, selectionArgs, null, null, orderByLimitOffset);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        res.add(readKeyword(cursor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }

            return res;
        }
    }

    @Override
    public int deleteAll() {
        synchronized (dbHelper) {
            if (!database.isOpen())
                database = dbHelper.getWritableDatabase();

            int affectRows = 0;
            try {
                // A null whereClause deletes every row and returns the count removed.
                // AUTOINCREMENT does not reuse the ids, so new rows keep getting higher ids.
                affectRows = database.delete(SearchHistoryContract.TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
            return affectRows;
        }
    }

}
