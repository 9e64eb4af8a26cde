package com.rennolix.tjp.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.biyingniao.BynStubServer;
import stubserver.yunzhong.YunzhongServer;

/**
 * Plays the host's part: starts the stand-in servers on loopback, opens the manifest's launcher
 * activity, and opens each screen the app starts, as the system would.
 */
public class AppHost {
    public final YunzhongServer yunzhong = new YunzhongServer();
    public BynStubServer biyingniao;

    public void startServers() throws Exception {
        yunzhong.start();
        biyingniao = BynStubServer.start();
    }

    public void stopServers() {
        yunzhong.stop();
        if (biyingniao != null) biyingniao.stop();
        // Later tests in this JVM start the app again without the consent given here, logged out.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyConfirmed(false);
        BiyingniaoSessionManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        YzDataStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The launcher activity of the manifest, created, started and resumed, as on a first run. */
    public Activity launch() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setPrivacyConfirmed(false);
        preferences.saveVersionCode(0);
        YzDataStore.getInstance(RuntimeEnvironment.getApplication()).clear(); // no member logged in yet
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that {@code from} started last, opened; null when it started none. */
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Hands the result that {@code child} finished with back to {@code parent}. */
    public void returnResult(Activity parent, Activity child, Intent started) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        idle(0);
    }

    /** Taps {@code text} on {@code main}, which asks for a login, and logs in with the password on the login screen. */
    public void loginThrough(Activity main, String text, String mobile, String password) {
        tap(main, text);
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = next(main);
        Screens.passwordLogin(login, mobile, password);
        returnResult(main, login, started);
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The tab bar item of the main screen whose label is {@code label}. */
    public static View tab(Activity main, String label) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.menuLin).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Binds FileDownloader's service to the app, as the system would (Robolectric binds none). The
     * service runs in this JVM and takes over the static message flow it shares with the app: hand
     * it back to the app's gate, as the first download in a process leaves it.
     */
    public static void bindDownloadService() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        IBinder service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the view that shows {@code text} (or the nearest parent that takes taps), as a finger would. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
