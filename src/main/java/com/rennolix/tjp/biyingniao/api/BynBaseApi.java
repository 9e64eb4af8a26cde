/*
 * Subclasses build their requests with params and send them through post. post turns the map into
 * a form, adds the stored session token, fires the start callbacks, and enqueues the call on one
 * shared OkHttp client. Each answer passes through deliver and then finish. Each stage calls all
 * of its alias callbacks in a fixed order, so a caller overrides whichever alias it likes.
 * Background results hop to the main thread through onMain.
 */
package com.rennolix.tjp.biyingniao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Transport shared by the Biyingniao clients: a form POST to byn_base_url + path carrying the
 * session token, answered with JSON {code, msg, data}. code 0 is success, 401 asks for a login.
 * Every callback runs on the main thread.
 */
public abstract class BynBaseApi {
    public static final int CODE_NEED_LOGIN = 401;
    /**
     * A single client serves every subclass and instance, so they share its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected static final Gson GSON = new Gson();

    protected final Context context;

    protected BynBaseApi(Context context) {
        // Only the application context is held, so an activity passed in is not retained by a
        // long-lived subclass singleton.
        this.context = context.getApplicationContext();
    }

    protected boolean sameContext(Context other) {
        // Subclass getInstance methods use this to rebuild their singleton when the application
        // context differs.
        return context == other.getApplicationContext();
    }

    /** Request parameters from name, value pairs. */
    protected static Map<String, Object> params(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs are read two at a time and a trailing odd name is dropped: params("page", 2, "x")
        // gives {page=2}. Insertion order is kept, and every name must be a String or the cast
        // throws.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    protected Call post(String path, Map<String, ?> params, final BynRequestCallback callback) {
        final String url = context.getString(R.string.byn_base_url) + path;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Null values are left out of the form, and all other values are sent as
            // String.valueOf text.
            if (e.getValue() != null) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        String token = BiyingniaoSessionManager.getInstance(context).getToken();
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        // The header is sent only when a non-empty token is stored.
        if (token != null && !token.isEmpty()) {
            request.header("token", token);
        }
        // When post runs on the main thread, these callbacks fire inline before the call is
        // enqueued.
        onMain(() -> {
            callback.onStart();
            callback.onStart(url);
            callback.onRequestStart();
            callback.onProgress(url);
        });
        Call call = CLIENT.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> {
                    // A cancelled call reaches only onCancel, and only for a BynCallback; a plain
                    // callback gets the error aliases instead. String.valueOf turns a null message
                    // into "null".
                    if (call.isCanceled() && callback instanceof BynCallback) {
                        ((BynCallback) callback).onCancel();
                    } else {
                        callback.onError(String.valueOf(e.getMessage()));
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                    finish(callback);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread, since reading it is network I/O, and
                // the response is closed before switching to the main thread.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                onMain(() -> {
                    deliver(url, body, callback);
                    finish(callback);
                });
            }
        });
        return call;
    }

    private static void deliver(String url, String body, BynRequestCallback callback) {
        JsonObject json;
        try {
            // Malformed JSON, or JSON that is not an object, throws here, and the raw body is then
            // passed as the error message.
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            callback.onError(body);
            callback.onFailure(body);
            return;
        }
        // A missing code becomes -1 and so counts as a refusal.
        int code = json.has("code") ? json.get("code").getAsInt() : -1;
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        JsonElement data = json.get("data");
        // Order on refusal: message aliases, then the login hooks for 401 only, then the three
        // error aliases.
        if (code != 0) {
            callback.onMessage(msg);
            callback.onTip(msg);
            if (code == CODE_NEED_LOGIN) {
                callback.onNeedLogin();
                callback.onLoginExpired();
            }
            callback.onError(code, msg);
            callback.onFail(code, msg);
            callback.onFailure(code, msg);
        } else if (isEmpty(data)) {
            callback.onEmpty(msg);
        } else {
            // A primitive payload is passed as its plain value, so "abc" arrives without quotes.
            // Objects and arrays are passed as JSON text.
            String text = data.isJsonPrimitive() ? data.getAsString() : data.toString();
            callback.onSuccess(url, new BynBaseModel(text, msg));
        }
    }

    /** No payload, an empty list, or a page whose "data" list is empty. */
    private static boolean isEmpty(JsonElement data) {
        // null, [] and {"data":[]} are empty; {"data":[1]} and {"x":1} are not.
        if (data == null || data.isJsonNull()) {
            return true;
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray().size() == 0;
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("data")
                && data.getAsJsonObject().get("data").isJsonArray()) {
            return data.getAsJsonObject().getAsJsonArray("data").size() == 0;
        }
        return false;
    }

    /**
     * Runs after every outcome, including a cancelled call and a malformed body.
     */
    private static void finish(BynRequestCallback callback) {
        callback.onFinish();
        callback.onRequestComplete();
        callback.onComplete();
        callback.onReload();
    }

    private static void onMain(Runnable r) {
        // Runs inline when already on the main thread, otherwise queues the work on the main
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
