/*
 * Operations for storing, listing, matching and clearing saved search keywords.
 */
package com.rennolix.tjp.cache;

import java.util.List;

public interface SearchHistoryDao {

    long insert(String keyword);

    List<String> getAll();

    int deleteAll();

    List<String> findByKeyword(String keyword);
}
