/*
 * Robolectric tests of the business school screens against AppHost's servers, which are started
 * once for the class and stopped after it. A member is logged in on the Yunzhong server before
 * each test. One test walks from the launcher's mine tab through the guide to a category's essay
 * list; the others open the list, the category fragment and the tab screen directly by class name
 * and check the intents that their rows start. layout gives a list a 1080 by 1920 size so that its
 * rows are bound before a click.
 */
package com.rennolix.tjp.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.yunzhong.YunzhongServer;

/** Job 29: the business school lists open their essays. */
@RunWith(RobolectricTestRunner.class)
public class EssayTest {
    private static final AppHost host = new AppHost();
    private static final YunzhongServer yz = host.yunzhong;

    @BeforeClass
    public static void start() throws Exception {
        host.startServers();
    }

    @AfterClass
    public static void stop() {
        host.stopServers();
    }

    @Before
    public void login() {
        // Logs the member in before each test, so the screens opened directly find a session.
        Screens.loginYz(yz, "13800000001");
    }

    @Test
    public void theGuideOfTheMinePageShowsTheCategoriesAndACategoryItsEssays() {
        Activity main = StartApp.startToMain(host);
        Screens.loginYz(yz, "13800000001"); // the app starts logged out
        AppHost.tap(main, "我的");
        // The guide entry appears only once the mine tab has loaded.
        Screens.until(() -> AppHost.visibleTexts(main).contains("新手指导"));
        AppHost.tap(main, "新手指导");
        Activity guide = host.next(main);
        Screens.until(() -> AppHost.visibleTexts(guide).contains("Advanced"));
        // The guide lists the categories Basics and Advanced with their essays.
        assertTrue(AppHost.visibleTexts(guide).containsAll(List.of("新手引导", "Basics", "Getting started", "Sharing", "Advanced", "Teams")));

        AppHost.tap(guide, "Advanced");
        Activity essays = host.next(guide);
        Screens.until(() -> AppHost.visibleTexts(essays).contains("Teams"));
        // The class is checked by name, matching the way these tests open screens by their class
        // names.
        assertEquals("com.rennolix.tjp.activity.college.EssayListByIdActivity", essays.getClass().getName());
    }

    @Test
    public void anEssayOfACategoryOpensItsPage() {
        Bundle extras = new Bundle();
        // Extra "0" is category id 1 and extra "1" is its title.
        extras.putInt("0", 1);
        extras.putString("1", "Basics");
        Activity list = Screens.open("com.rennolix.tjp.activity.college.EssayListByIdActivity", extras);
        RecyclerView essays = list.findViewById(R.id.recyclerView);
        Screens.until(() -> essays.getAdapter() != null);
        // Category 1 holds two essays.
        assertEquals(2, essays.getAdapter().getItemCount());
        // Clicking the second essay starts EssayInfoActivity, with its URL in extra "0" and its
        // title in extra "1".
        layout(essays).getChildAt(1).performClick();

        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("com.rennolix.tjp.activity.college.EssayInfoActivity", page.getComponent().getClassName());
        // The essay URL points at the local stub server.
        assertEquals("http://127.0.0.1:18081/e/2", page.getStringExtra("0"));
        assertEquals("Sharing", page.getStringExtra("1"));
    }

    @Test
    public void anEssayOfTheCategoryPageOpensByItsUrl() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is created reflectively from its class name through Screens.type.
        Fragment college = (Fragment) Screens.type("com.rennolix.tjp.fragment.menu.CollegeFragment").newInstance();
        // A plain FragmentActivity has no container of its own, so the fragment goes into
        // android.R.id.content.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, college).commitNow();
        RecyclerView categories = college.requireView().findViewById(R.id.recyclerView);
        Screens.until(() -> categories.getAdapter() != null);
        // Each category row holds its own nested essay list, and the first essay of the first
        // category is clicked.
        RecyclerView first = layout(categories).getChildAt(0).findViewById(R.id.essayRecyclerView);
        first.getChildAt(0).performClick();

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18081/e/1", page.getStringExtra("0"));
    }

    @Test
    public void theEssayTabsEachGetAPage() {
        Activity tabs = Screens.open("com.rennolix.tjp.activity.college.EssayListActivity", new Bundle());
        ViewPager2 pager = tabs.findViewById(R.id.viewPager);
        // The tab screen's pager holds three pages.
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    private static RecyclerView layout(RecyclerView list) {
        // Fixed sizes give the list bounds, so its rows are bound and getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
