/*
 * Implements ApiCallback for tests by turning each callback into a string in events, and onSuccess
 * also keeps the model. Tests assert on those exact strings. await runs the main looper until
 * "finish" is recorded or ten seconds pass. loginAs writes a server-issued token into the
 * YzDataStore of the shared application context and returns it, so tests can query the server by
 * that token.
 */
package com.rennolix.tjp.yunzhong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.yunzhong.YunzhongServer;

/** Records what an API call hands its caller, and waits on the main looper for its finish. */
public class YzRecorder implements ApiCallback {
    /**
     * The strings take the exact forms the tests check with contains, for example "failure 0
     * 请输入内容" from onFailure(0, ...). Changing a format here breaks those checks.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Only onSuccess sets this; it stays null after a call that failed.
     */
    public YzBaseModel model;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a fresh token of the seeded account with this mobile, as a login would. */
    public static String loginAs(YunzhongServer server, String mobile) {
        String token = server.tokenFor(mobile);
        YzDataStore.getInstance(context()).setToken(token);
        return token;
    }

    /**
     * Parses the JSON text in the success model's data field. It needs onSuccess to have run,
     * because model is null otherwise and this throws.
     */
    public JsonObject data() {
        return JsonParser.parseString(model.data).getAsJsonObject();
    }

    public YzRecorder await() {
        // The limit is ten seconds. On timeout await returns without failing, and the caller's
        // assertion on events is what then fails.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            // Runs the callbacks already posted to the Robolectric main looper. Without idling,
            // they would not run while the test thread waits here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives work on other threads time to post its answer before the
                // next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of going on with a partial
                // record.
                throw new AssertionError(e);
            }
        }
        return this;
    }

    @Override
    public void onSuccess(String tag, YzBaseModel model) {
        this.model = model;
        events.add("success");
    }

    @Override
    public void onFail(int code, String msg) {
        events.add("fail " + code + " " + msg);
    }

    @Override
    public void onError(int code, String msg) {
        events.add("error " + code + " " + msg);
    }

    @Override
    public void onFailure(int code, String msg) {
        events.add("failure " + code + " " + msg);
    }

    @Override
    public void onTokenInvalid() {
        events.add("token invalid");
    }

    @Override
    public void onFinish() {
        events.add("finish");
    }
}
