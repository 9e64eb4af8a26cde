/*
 * Table and column names shared by the schema builder and the DAO.
 */
package com.rennolix.tjp.cache;

public class SearchHistoryContract {
    public static String TABLE_NAME = "search_history";
    public static String ID_COLUMN = "_id";//唯一标识key
    public static String KEY_WORDS_COLUMN = "keyWords";
}
