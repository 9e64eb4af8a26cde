/*
 * A test callback for Biyingniao requests. Each callback appends its name to events and keeps its
 * payload, and onFinish marks the request done. await pumps the main looper until then, so
 * callbacks posted there run on the test thread. data parses the success model's data field with
 * Gson.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Records what a Biyingniao request reports, and waits for its end on the main looper. */
public class Recorder implements BynRequestCallback {
    /**
     * Callback names in arrival order, so a test can check which callbacks fired and which did
     * not.
     */
    public final List<String> events = new ArrayList<>();
    public BynBaseModel model;
    public int code;
    public String msg;
    /**
     * Only onFinish sets this; a request that reports a result but never finishes makes await time
     * out.
     */
    private boolean done;

    @Override public void onSuccess(String url, BynBaseModel model) { events.add("success"); this.model = model; }
    @Override public void onEmpty(String msg) { events.add("empty"); }
    @Override public void onError(int code, String msg) { events.add("error"); this.code = code; this.msg = msg; }
    @Override public void onNeedLogin() { events.add("needLogin"); }
    @Override public void onFailure(String msg) { events.add("failure"); this.msg = msg; }
    /**
     * Fails the test if onFinish is delivered off the main looper.
     */
    @Override public void onFinish() { assertTrue(Looper.myLooper() == Looper.getMainLooper()); done = true; }

    public Recorder await() throws InterruptedException {
        // The wait is limited to ten seconds, with a 5 ms sleep between idles so that background
        // request threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue("request did not finish", done);
        return this;
    }

    public <T> T data(Class<T> type) {
        // model is set only by onSuccess, so this must be called only after a successful request.
        return new Gson().fromJson(model.data, type);
    }
}
