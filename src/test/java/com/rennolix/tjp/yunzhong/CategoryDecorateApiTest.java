/*
 * Checks that the category tree and the decoration data can be fetched with the stored token
 * emptied, as a guest would. One request goes through CategoryApi and the other through
 * DecorateApi, each reporting to its own recorder.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.category.CategoryApi;
import com.rennolix.tjp.yunzhong.decorate.DecorateApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryDecorateApiTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void categoriesAndDecorationWithoutLogin() {
        // Overwrites any stored token, so these requests go out without a member's token.
        com.rennolix.tjp.yunzhong.prefs.YzDataStore.getInstance(YzRecorder.context()).setToken("");
        YzRecorder categories = new YzRecorder();
        CategoryApi.getInstance(YzRecorder.context()).fetchCategories(categories);
        // The stub's category tree reports max_level 2.
        assertEquals(2, categories.await().data().get("max_level").getAsInt());

        YzRecorder decoration = new YzRecorder();
        DecorateApi.getInstance(YzRecorder.context()).getDecoration("1.0", decoration);
        // Exactly success then finish, with no error hook in between.
        assertEquals(Arrays.asList("success", "finish"), decoration.await().events);
    }
}
