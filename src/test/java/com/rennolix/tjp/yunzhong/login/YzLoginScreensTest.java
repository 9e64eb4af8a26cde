/*
 * Drives the Yunzhong login hub, its fragments, the registration form and its picker screens under
 * Robolectric, against servers that AppHost starts before each test and stops after it. A test
 * reaches the hub either from the launcher, where the server's settings add steps such as the
 * image captcha, or by opening it directly without extras. It then fills fields, opens started
 * activities with host.next and passes their results back with host.returnResult. Outcomes are
 * checked on server records, on the tokens in YzDataStore and BiyingniaoSessionManager, and on
 * toasts.
 */
package com.rennolix.tjp.yunzhong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.JsonObject;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.activity.YzAddressActivity;
import com.rennolix.tjp.yunzhong.activity.YzCheckBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzDateActivity;
import com.rennolix.tjp.yunzhong.activity.YzRadioBoxActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.fragment.login.YzPasswordLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzQuickLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzRegisterFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzSmsLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.register.YzRegisterFormFragment;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 20 and 21: the Yunzhong login screens and the registration form, on the stand-ins. From the
 * launcher the screens show what the stand-in's settings switch on (login types, area code, captcha).
 */
@RunWith(RobolectricTestRunner.class)
public class YzLoginScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    /**
     * This is the same store instance the app reads. Values written to it outlive a test, hence
     * the resets in start and stop.
     */
    private final YzDataStore settings = YzDataStore.getInstance(ctx);

    @Before
    public void start() throws Exception {
        host.startServers();
        Screens.type(YzLoginActivity.class.getName()); // Fresco, for the captcha image
        // the screens opened directly start without captcha and area code (the store outlives a test)
        settings.setCaptchaLogin(false);
        settings.setAreaCode(0);
    }

    @After
    public void stop() {
        host.stopServers();
        // Resetting again after the test means a later test that skips start still begins without
        // captcha and area code.
        settings.setCaptchaLogin(false);
        settings.setAreaCode(0);
    }

    @Test
    public void launcherHubOffersTheServedLoginTypes() {
        YzLoginActivity hub = hubFromTheLauncher();
        // The hub must list all five entries the server's settings switch on; a missing one fails
        // containsAll.
        assertTrue(AppHost.visibleTexts(hub).containsAll(List.of("验证码登录", "密码登录", "微信登录", "账号登录", "注册")));
        ((CheckBox) hub.findViewById(R.id.checkBox)).setChecked(true);
        // Each test ticks checkBox before a login action. Here the WeChat tap is checked only for
        // its hand-off to the com.tencent.mm package, and no answer is played.
        hub.findViewById(R.id.weChatBtn).performClick();
        assertEquals("com.tencent.mm", shadowOf(hub).getNextStartedActivity().getComponent().getPackageName());

        // userBtn shows YzQuickLoginFragment, which takes an account name and a password.
        hub.findViewById(R.id.userBtn).performClick();
        View form = screen(hub, YzQuickLoginFragment.class);
        // The account name alice logs in the seeded member whose mobile is 13800000001, as the
        // final check shows.
        type(form, R.id.phoneEd, "alice");
        type(form, R.id.pwdEd, "alice123");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();
        // The hub finishing is the sign that the login completed; the server then maps the stored
        // token back to a mobile.
        Screens.until(hub::isFinishing);
        assertEquals("13800000001", host.yunzhong.mobileOfToken(settings.getToken()));
    }

    /** Job 20: WeChat's answer reaches the entry screen and the hub logs the member in; a cancelled one leaves none. */
    @Test
    public void weChatAnswerLogsTheMemberIn() throws Exception {
        // The empty loop after this drains the intents the main screen started on its own, so the
        // next intent read is the hub that the Members tap opens.
        Activity main = StartApp.startToMain(host);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        AppHost.tap(main, "Members");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The hub is built with an ActivityController instead of host.next, so the test can pause
        // and resume it around WeChat's answer.
        ActivityController<YzLoginActivity> hub = Robolectric.buildActivity(YzLoginActivity.class, started).setup();
        ((CheckBox) hub.get().findViewById(R.id.checkBox)).setChecked(true);

        // A cancelled answer carries no code; the hub stays open and the stored token stays empty.
        weChatAnswers(hub, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertFalse(hub.get().isFinishing());
        assertEquals("", settings.getToken());

        // The server maps the code wx-alice to the seeded member with mobile 13800000001.
        weChatAnswers(hub, BaseResp.ErrCode.ERR_OK, "wx-alice");
        Screens.until(hub.get()::isFinishing);
        assertEquals("13800000001", host.yunzhong.mobileOfToken(settings.getToken()));
        // Passes the hub's result back to the main screen as the answer to the started intent;
        // after that, the 我的 tab shows the member's name.
        host.returnResult(main, hub.get(), started);
        AppHost.tab(main, "我的").performClick();
        Screens.until(() -> AppHost.visibleTexts(main).contains("Alice"));
        assertTrue(AppHost.visibleTexts(main).contains("Alice"));
    }

    /**
     * Taps 微信登录 and sees the hand-off; then plays WeChat, whose answer the SDK's own sender brings to
     * the name the SDK calls, and the hub comes back to the front.
     */
    private void weChatAnswers(ActivityController<YzLoginActivity> hub, int errCode, String code) throws Exception {
        hub.get().findViewById(R.id.weChatBtn).performClick();
        assertEquals("com.tencent.mm", shadowOf(hub.get()).getNextStartedActivity().getComponent().getPackageName());
        // Pausing the hub mimics WeChat coming to the front before its answer arrives.
        hub.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = ctx.getPackageName();
        answer.bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, and the next line adds
        // the wx_token_key entry the answer carries.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message goes out as if WeChat sent it,
        // while everything else comes from the app context.
        MMessageActV2.send(new ContextWrapper(ctx) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        // The SDK's send starts the app's WXEntryActivity, and the intent is queued on the
        // application.
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.chaohuicai.tjp.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        // The entry component is a manifest alias. Its ActivityInfo names the target class, and
        // the test opens that class with the same intent.
        ActivityInfo alias = ctx.getPackageManager().getActivityInfo(entry.getComponent(), 0);
        // The entry screen is expected to pass the answer on and finish at once.
        assertTrue(host.open(entry.setClassName(ctx, alias.targetActivity)).isFinishing());
        // Back in front, the hub goes on; the callers then check whether it finished.
        hub.resume();
    }

    @Test
    public void smsLoginTakesTheAreaCodeAndTheImageCaptcha() {
        YzLoginActivity activity = hubFromTheLauncher();
        // msmCodeBtn shows YzPasswordLoginFragment, while pwdBtn shows YzSmsLoginFragment. The
        // checks follow these fragment classes as they are.
        activity.findViewById(R.id.msmCodeBtn).performClick();
        View form = screen(activity, YzPasswordLoginFragment.class);
        assertTrue(pickAreaCode(activity, form).length() > 0);
        type(form, R.id.phoneEd, "13800000001");
        form.findViewById(R.id.smsCodeTime).performClick();
        // Because the hub came from the launcher, asking for the code brings up the image captcha
        // first. The SMS code is awaited only after the captcha is answered.
        answerCaptcha(activity);

        // The server keeps the last code it sent, so the test types the real one.
        Screens.until(() -> host.yunzhong.lastSmsCode() != null);
        type(form, R.id.msmCodeEd, host.yunzhong.lastSmsCode());
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();

        Screens.until(activity::isFinishing);
        assertEquals("13800000001", host.yunzhong.mobileOfToken(settings.getToken()));
    }

    /** Job 20: a first-login member's password login goes on to the second-step check, an SMS-code login. */
    @Test
    public void firstLoginPassesTheSecondStep() {
        YzLoginActivity activity = hubFromTheLauncher();
        activity.findViewById(R.id.pwdBtn).performClick();
        View form = screen(activity, YzSmsLoginFragment.class);
        type(form, R.id.phoneEd, "13800000002");
        type(form, R.id.pwdEd, "bob12345");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();

        // After the password login the hub starts the second-step screen. Peeking leaves its
        // intent queued, and the intent is kept to pass to returnResult later.
        Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).peekNextStartedActivity();
        Activity check = host.next(activity);
        assertTrue(AppHost.visibleTexts(check).contains("安全验证"));
        check.findViewById(R.id.smsCodeTime).performClick();
        Screens.until(() -> host.yunzhong.lastSmsCode() != null);
        // type takes a root view, so the check screen's content view is passed.
        type(check.findViewById(android.R.id.content), R.id.msmCodeEd, host.yunzhong.lastSmsCode());
        check.findViewById(R.id.loginBtn).performClick();
        Screens.until(check::isFinishing);
        host.returnResult(activity, check, started);

        // Once the check's result is back, the hub itself finishes with RESULT_OK, and the new
        // token belongs to 13800000002.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000002", host.yunzhong.mobileOfToken(settings.getToken()));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        // Opened directly, the hub has captcha off, so the code request needs no captcha answer.
        YzLoginActivity activity = openLogin();
        activity.findViewById(R.id.pwdBtn).performClick();
        // The forgotten-password link sits on YzSmsLoginFragment and switches to
        // YzRegisterFragment.
        screen(activity, YzSmsLoginFragment.class).findViewById(R.id.forgetPwdBtn).performClick();
        View form = screen(activity, YzRegisterFragment.class);
        type(form, R.id.phoneEd, "13800000002");
        form.findViewById(R.id.smsCodeTime).performClick();
        Screens.until(() -> host.yunzhong.lastSmsCode() != null);
        type(form, R.id.msmCodeEd, host.yunzhong.lastSmsCode());
        type(form, R.id.pwdEd, "bob-new-1");
        form.findViewById(R.id.sureBtn).performClick();

        // The toast 密码已修改 marks the change; only then is the new password tried.
        Screens.until(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        YzRecorder login = new YzRecorder();
        // Logs in through LoginApi directly with the new password; success shows the server stored
        // it.
        LoginApi.getInstance(ctx).loginByMobilePassword("13800000002", "bob-new-1", 1, login);
        assertTrue(login.await().events.contains("success"));
    }

    /** Job 21: the form registers the member, stores its DIY form and ends logged in on both backends. */
    @Test
    public void registrationFormStoresTheAccountAndItsFormAndLogsIn() {
        YzLoginActivity activity = hubFromTheLauncher();
        activity.findViewById(R.id.registerBtn).performClick();
        View page = screen(activity, YzRegisterFormFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Screens.until(() -> list.getAdapter() != null);
        // Lays out the list so its rows are created and bound, which visibleTexts and the field
        // lookups need.
        layout(list);
        assertTrue(AppHost.visibleTexts(activity).containsAll(List.of("*姓名", "*公司", "尺码")));
        CheckBox agree = page.findViewById(R.id.checkBox);
        View register = page.findViewById(R.id.registerBtn);

        assertTrue(pickAreaCode(activity, page).length() > 0);

        type(page, R.id.phoneEd, "13900000021");
        page.findViewById(R.id.smsCodeTime).performClick();
        Screens.until(() -> host.yunzhong.lastSmsCode() != null);
        type(page, R.id.msmCodeEd, host.yunzhong.lastSmsCode());
        type(page, R.id.passwordEd, "carol123");
        // info2 holds the basic fields. The first EditText found in it takes the name, which
        // nameOf checks later.
        ViewGroup basic = page.findViewById(R.id.info2);
        ((EditText) find(basic, EditText.class)).setText("Carol");
        // info5 holds the DIY fields. The EditText in its first row takes the company, and its
        // second row is the size field.
        ViewGroup diy = page.findViewById(R.id.info5);
        ((EditText) find((ViewGroup) diy.getChildAt(0), EditText.class)).setText("Acme");

        // size from its combo-box picker
        TextView size = (TextView) ((ViewGroup) diy.getChildAt(1)).getChildAt(1);
        // Child 1 of the size row is the value text. Tapping it opens the picker, and the same
        // text later shows the choice.
        size.performClick();
        Intent started = shadowOf(activity).peekNextStartedActivity();
        Activity picker = host.next(activity);
        RecyclerView options = picker.findViewById(R.id.recyclerView);
        layout(options);
        // Adapter position 1 is the second option, which the assertion below expects to be M.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.sureBtn).performClick();
        // The form shows M only after the picker's result is returned to the hub under the started
        // intent.
        host.returnResult(activity, picker, started);
        assertEquals("M", size.getText().toString());

        agree.setChecked(true);
        register.performClick();

        // The test waits until the server holds a DIY form; the account and the name are checked
        // once that form exists.
        Screens.until(() -> !host.yunzhong.diyForms().isEmpty());
        assertTrue(host.yunzhong.hasAccount("13900000021"));
        assertEquals("Carol", host.yunzhong.nameOf("13900000021"));
        JsonObject saved = host.yunzhong.diyForms().get(0);
        // The saved form carries form_id 7 and a first form_data entry that holds both DIY values.
        assertEquals("7", saved.get("form_id").getAsString());
        JsonObject data = saved.getAsJsonArray("form_data").get(0).getAsJsonObject();
        assertEquals("Acme", data.get("company").getAsString());
        assertEquals("M", data.get("size").getAsString());

        // the closing login: Biyingniao by the new member id, then the member's own data
        Screens.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both session stores must now hold tokens that their servers map to the new mobile.
        assertEquals("13900000021", host.biyingniao.phoneOfToken(BiyingniaoSessionManager.getInstance(ctx).getToken()));
        assertEquals("13900000021", host.yunzhong.mobileOfToken(settings.getToken()));
        assertEquals("Carol", settings.getUserModel().getName());
    }

    /**
     * Job 21: the form shows a field of each type it handles; the pickers open their screens (the
     * address picker with the regions), a camera answer without a photo says so, and a photo from
     * the gallery is uploaded.
     */
    @Test
    public void registrationFormShowsEachFieldTypeAndItsPickers() throws Exception {
        YzLoginActivity activity = openLogin();
        activity.findViewById(R.id.registerBtn).performClick();
        View page = screen(activity, YzRegisterFormFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Screens.until(() -> list.getAdapter() != null);
        layout(list);
        // The titles of all eight field types must be visible after layout.
        assertTrue(AppHost.visibleTexts(activity).containsAll(List.of("地址", "生日", "备注", "爱好", "等级", "日期", "地区", "照片")));
        // Each pair is a field title and the activity class its tap must start; 地址 and 地区 both
        // open YzAddressActivity.
        String[][] pickers = {{"地址", YzAddressActivity.class.getName()}, {"生日", YzDateActivity.class.getName()},
                {"爱好", YzCheckBoxActivity.class.getName()}, {"等级", YzRadioBoxActivity.class.getName()},
                {"日期", YzDateActivity.class.getName()}, {"地区", YzAddressActivity.class.getName()}};
        for (String[] picker : pickers) {
            // Child 1 of a field row is the part whose tap opens its picker.
            field(page, picker[0]).getChildAt(1).performClick();
            Intent started = shadowOf(activity).peekNextStartedActivity();
            assertEquals(picker[1], started.getComponent().getClassName());
            Activity screen = host.next(activity);
            // Only the region picker is checked for loaded content, by waiting until the server's
            // region Province A shows.
            if (picker[0].equals("地区")) {
                Screens.until(() -> AppHost.visibleTexts(screen).contains("Province A"));
                assertTrue(AppHost.visibleTexts(screen).contains("Province A"));
            }
            // Cancelling leaves the field empty, and the result is still passed back before the
            // next field is tapped.
            screen.findViewById(R.id.cancelBtn).performClick();
            host.returnResult(activity, screen, started);
        }

        // a camera answer without data that reaches a form rebuilt since the shot (it kept no photo address)
        for (Fragment form : activity.getSupportFragmentManager().getFragments()) {
            // Delivers request code 100 with RESULT_OK and no data straight to each
            // YzRegisterFormFragment, and the form must answer with the toast 照片生成失败.
            if (form instanceof YzRegisterFormFragment) form.onActivityResult(100, Activity.RESULT_OK, null);
        }
        assertEquals("照片生成失败", ShadowToast.getTextOfLatestToast());

        // Grants the storage, camera and phone-state permissions before the photo row's buttons
        // are used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ViewGroup photo = field(page, "照片");
        // Child 3 of the photo row is the gallery button, and it must start an ACTION_GET_CONTENT
        // pick.
        photo.getChildAt(3).performClick(); // 相册
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(ctx.getCacheDir(), "photo.png");
        // A three-byte file in the cache serves as the picked image; its file Uri comes back as
        // the pick's result.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TextView uploaded = (TextView) photo.getChildAt(1);
        // Child 1 of the photo row receives the URL once the upload is done, and it must point at
        // the upload server.
        Screens.until(() -> uploaded.getText().length() > 0);
        assertTrue(uploaded.getText().toString().startsWith("http://127.0.0.1:18081/upload/"));
    }

    /** Job 21: the date picker's days run from the 1st, also on a device whose week starts on Monday. */
    @Test
    public void datePickerListsTheMonthFromTheFirst() {
        Locale before = Locale.getDefault();
        // Locale.FRANCE starts the week on Monday, so a month grid padded back to the first day of
        // the week would not begin with 01.
        Locale.setDefault(Locale.FRANCE);
        try {
            Intent intent = new Intent(ctx, YzDateActivity.class).putExtra("0", "日期").putExtra("timeCompareTo", false);
            RecyclerView days = Robolectric.buildActivity(YzDateActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
            layout(days);
            // The first child of the laid-out list must be day 01, not a blank cell.
            assertEquals("01", ((TextView) days.getChildAt(0)).getText().toString());
        } finally {
            // Restores the default locale even when the test fails, so other tests keep theirs.
            Locale.setDefault(before);
        }
    }

    /** The form field whose title is this text. */
    private static ViewGroup field(View page, String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the title, ignoring case, and the
        // first match in view order is used.
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The row is the matched label's parent. This throws IndexOutOfBoundsException when no
        // view has the text, and a title contained in an earlier label picks that label's row.
        return (ViewGroup) found.get(0).getParent();
    }

    /** The login screen as the base's getLoginActivityClass opens it on the Yunzhong channel: no extras. */
    private YzLoginActivity openLogin() {
        // There are no extras, unlike on the launcher path, so the server-side steps the launcher
        // path adds, such as the captcha, are not asked for.
        return (YzLoginActivity) host.open(new Intent(ctx, YzLoginActivity.class));
    }

    /** From the launcher to the main screen, whose item that needs a login opens the login hub. */
    private YzLoginActivity hubFromTheLauncher() {
        Activity main = StartApp.startToMain(host);
        // the screens the main screen opened on its own (the update prompt while an update is pending)
        while (shadowOf(main).getNextStartedActivity() != null) ;
        AppHost.tap(main, "Members"); // a home item that needs a login
        return (YzLoginActivity) host.next(main);
    }

    /** Picks the first area code in its picker (it posts the choice on the event bus); returns the code shown. */
    private String pickAreaCode(Activity activity, View page) {
        page.findViewById(R.id.clAreaCode).performClick();
        Activity areas = host.next(activity);
        RecyclerView codes = areas.findViewById(R.id.recycler);
        layout(codes);
        // The list is laid out first so position 0 has a view holder; without layout this lookup
        // gives null.
        codes.findViewHolderForAdapterPosition(0).itemView.performClick();
        areas.findViewById(R.id.OK).performClick();
        // Waits on a condition that is already true. The call is here for whatever pending work
        // Screens.until runs first, so the choice posted on the event bus can reach the form
        // before etAreaCode is read.
        Screens.until(() -> true);
        return ((TextView) page.findViewById(R.id.etAreaCode)).getText().toString();
    }

    /** Types the image captcha the stand-in drew into the captcha screen and returns it to the login. */
    private void answerCaptcha(Activity activity) {
        Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).peekNextStartedActivity();
        // Opens the captcha screen, which is filled with the answer the server recorded when it
        // drew the image.
        Activity captcha = host.next(activity);
        ((EditText) captcha.findViewById(R.id.codeEd)).setText(host.yunzhong.lastCaptchaAnswer());
        captcha.findViewById(R.id.sureBtn).performClick();
        host.returnResult(activity, captcha, started);
    }

    private static View screen(Activity activity, Class<? extends Fragment> type) {
        // As in pickAreaCode, the always-true wait is for the work Screens.until runs first, so
        // the fragment a tap switched to is in the manager.
        Screens.until(() -> true);
        // Casts to YzLoginActivity, so this works only on the hub, and returns the view of the
        // first fragment of the requested class.
        for (Fragment f : ((YzLoginActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void layout(View view) {
        // Uses a fixed box of 480 by 4000 pixels. RecyclerView creates only the rows that fit, so
        // rows below 4000 pixels get no views or holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    private static View find(ViewGroup group, Class<?> type) {
        // Searches depth-first in child order, so a match inside an earlier child wins over later
        // siblings. It returns null when nothing matches, and the callers cast the result without
        // checking.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
