package com.rennolix.tjp.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.fragment.register.RegisterFragment;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 5, 6, 9, 11, 12, 13, 14 and 19 on the Biyingniao channel, by taps from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBynChannelTest {
    private final AppHost host = new AppHost();
    private Activity main;

    @Before
    public void start() throws Exception {
        host.startServers();
        main = StartApp.startToMain(host);
        shows(main, "Cotton T-shirt");
    }

    @After
    public void stop() {
        host.stopServers();
    }

    /** Jobs 5 and 14: the index rows (zones, channels, middles) and the lists their targets open. */
    @Test
    public void indexRowsOpenTheirGoods() {
        shows(main, "Summer picks", "Kitchen", "Group buys", "Under 9.9", "PDD sales", "JD coupons");
        String[][] targets = {{"Group buys", "Wool socks"}, {"Under 9.9", "Rain jacket"},
                {"PDD sales", "Cotton scarf"}, {"JD coupons", "Rice cooker"}};
        for (String[] target : targets) {
            tap(main, target[0]);
            shows(next(main), target[0], target[1]);
        }
        // the Kitchen zone's album holds a PDD goods, whose detail opens while logged out
        tap(main, "Kitchen");
        Activity album = shows(next(main), "Tea kettle");
        tap(album, "Tea kettle");
        shows(next(album), "原价 ¥49", "省10元");
    }

    /** Jobs 6, 9 and 11: a top category's page, a flash-sale goods, and a detail's amounts and rate. */
    @Test
    public void categoryFlashSaleAndDetailShowTheirData() {
        tap(main, "更多 >");
        Activity flash = shows(next(main), "Rain jacket");
        tap(flash, "Rain jacket");
        shows(next(flash), "原价 ¥199", "省40元");

        tap(main, "Clothing");
        shows(main, "Tops", "销量", "Rain jacket");
        tap(main, "Cotton T-shirt");
        // price, coupon and saving in yuan; the earnings label and the commission row (¥3.12) show
        shows(next(main), "39", "原价 ¥59", "20", "省20元", "收益¥3.12", "¥3.12");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Jobs 19, 12 and 13: sign-up from the mine tab says so; the buy screen then shows the coupon in
     * yuan, and the share text, with every chip ticked, never carries the session token.
     */
    @Test
    public void signUpThenTheBuyAndShareScreens() {
        tap(main, "我的");
        Activity login = next(main);
        tap(login, "注册");
        View form = null;
        for (Fragment f : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) form = f.requireView();
        }
        ((EditText) form.findViewById(R.id.phoneEd)).setText("13900000031");
        form.findViewById(R.id.clAreaCode).performClick(); // the served settings ask for an area code
        Activity areas = next(login);
        texts(areas);
        ((RecyclerView) areas.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        areas.findViewById(R.id.OK).performClick();
        Screens.until(() -> true);
        form.findViewById(R.id.smsCodeTime).performClick();
        Screens.until(() -> host.biyingniao.lastSmsCode() != null);
        ((EditText) form.findViewById(R.id.msmCodeEd)).setText(host.biyingniao.lastSmsCode());
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.registerBtn).performClick();
        Screens.until(() -> "signed up".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed up", ShadowToast.getTextOfLatestToast());

        tap(main, "Cotton T-shirt");
        Activity detail = shows(next(main), "省20元");
        detail.findViewById(R.id.buyBtn).performClick();
        shows(next(detail), "¥ 20");

        detail.findViewById(R.id.shareBtn).performClick();
        Activity share = next(detail);
        RecyclerView chips = share.findViewById(R.id.recommendRecyclerView);
        Screens.until(() -> chips.getChildCount() > 0);
        for (int i = 0; i < chips.getChildCount(); i++) chips.getChildAt(i).performClick();
        String shareText = ((TextView) share.findViewById(R.id.recommendInfo)).getText().toString();
        String token = BiyingniaoSessionManager.getInstance(share).getToken();
        assertTrue(shareText, shareText.startsWith("Cotton T-shirt\n") && !token.isEmpty() && !shareText.contains(token));
    }

    /** Waits until the screen shows all the texts; returns the screen. */
    private static Activity shows(Activity screen, String... texts) {
        Screens.until(() -> texts(screen).containsAll(Arrays.asList(texts)));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList(texts)));
        return screen;
    }

    /** The screen's texts, laid out on a tall screen so that lists bind their rows. */
    private static List<String> texts(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return AppHost.visibleTexts(screen);
    }

    /** Taps the first view showing the text (or the row that holds it). */
    private static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        texts(screen);
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Screens.until(() -> true);
    }

    /** The screen that {@code from} starts, once it has started one. */
    private Activity next(Activity from) {
        Screens.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return host.next(from);
    }

}
