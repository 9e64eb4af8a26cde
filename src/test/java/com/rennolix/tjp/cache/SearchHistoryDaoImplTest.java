/*
 * Checks the search history store: getAll returns the newest twenty words first, a repeated word
 * is stored again, keyword lookup is case-sensitive, and deleteAll counts every row.
 */
package com.rennolix.tjp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoImplTest {

    @Test
    public void keepsTheNewestTwentyFirstFindsAndClears() {
        SearchHistoryDao dao = new SearchHistoryDaoImpl(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 22; i++) {
            // Each insert returns a positive row id.
            assertTrue(dao.insert("word" + i) > 0);
        }
        // A repeat adds a second row instead of replacing the first: findByKeyword below finds
        // two, and deleteAll removes 23 rows.
        dao.insert("word3");

        List<String> all = dao.getAll();
        assertEquals(20, all.size());
        // The newest twenty are the second word3 followed by word22 down to word4 (1 + 19 rows),
        // so word1, word2 and the first word3 fall outside.
        assertEquals(Arrays.asList("word3", "word22", "word21"), all.subList(0, 3));
        assertEquals("word4", all.get(19));

        assertEquals(Arrays.asList("word3", "word3"), dao.findByKeyword("word3"));
        // The keyword match is case-sensitive.
        assertTrue(dao.findByKeyword("Word3").isEmpty());

        // All 23 rows are deleted, so the limit of twenty applies only to what getAll returns.
        assertEquals(23, dao.deleteAll());
        assertTrue(dao.getAll().isEmpty());
    }
}
