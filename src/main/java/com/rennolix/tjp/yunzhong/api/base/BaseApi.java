/*
 * Every request variant funnels into post. post snapshots the current callback, enqueues the call
 * on OkHttp's thread, reads the body and parses it into a YzBaseModel. It then posts the hooks to
 * the main thread after putting that snapshot back into callback. Subclasses override the
 * protected hooks; the client and handler are static, shared by every instance.
 */
package com.rennolix.tjp.yunzhong.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chaohuicai.tjp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form POSTs to the Yunzhong address (R.string.yz_base_url), the route sent as "route". Answers
 * are {status, msg, data}; status 1 is success. Every hook runs on the main thread: a success
 * gives onRawResult (requestRaw only) and onSuccess, a refused request onError(int,String) and
 * onFail, a request that got no answer onFailure(String) and onError(); each ends with onFinish.
 * A client sets {@link #callback} before each request; the hooks of a reply run with the callback
 * of the request it answers, whatever requests were sent since.
 */
public class BaseApi {
    /**
     * One client for all API objects, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected YzDataStore tokenManager;
    /**
     * The same store object as tokenManager, reachable under a second name.
     */
    protected YzDataStore session;
    protected ApiCallback callback;

    public BaseApi(Context context) {
        this.context = context;
        this.tokenManager = YzDataStore.getInstance(context);
        this.session = tokenManager;
    }

    /**
     * request, requestCps and requestPlain all post the form with raw off; only requestRaw
     * differs.
     */
    protected void request(String route, FormBody.Builder builder) {
        post(route, builder.build(), false);
    }

    /**
     * Entries with null values are skipped, and the rest go through String.valueOf. For example,
     * {page=2, filter=null} sends only page=2.
     */
    protected void request(String route, Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        post(route, builder.build(), false);
    }

    protected void requestCps(String route, FormBody.Builder builder) {
        post(route, builder.build(), false);
    }

    protected void requestPlain(String route, FormBody.Builder builder) {
        post(route, builder.build(), false);
    }

    protected void requestRaw(String route, FormBody.Builder builder) {
        post(route, builder.build(), true);
    }

    /**
     * Adds the stored token when the form carries none.
     */
    protected void requestWithToken(String route, FormBody.Builder builder) {
        // A built FormBody cannot be changed, so when a token is added the fields are copied into
        // a new builder with yz_token last. A null or empty stored token sends the form unchanged.
        FormBody body = builder.build();
        for (int i = 0; i < body.size(); i++) {
            if ("yz_token".equals(body.name(i))) {
                post(route, body, false);
                return;
            }
        }
        String token = tokenManager.getToken();
        if (token != null && !token.isEmpty()) {
            FormBody.Builder withToken = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                withToken.add(body.name(i), body.value(i));
            }
            withToken.add("yz_token", token);
            body = withToken.build();
        }
        post(route, body, false);
    }

    /**
     * Sends one file as the multipart part "file".
     */
    protected void requestFile(String route, File file) {
        // String.valueOf turns a null token into the text "null" rather than omitting the part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("yz_token", String.valueOf(tokenManager.getToken()))
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        post(route, body, false);
    }

    private void post(final String route, RequestBody body, final boolean raw) {
        // Taken at send time, so a callback set for a later request cannot receive this reply.
        final ApiCallback caller = callback;
        String url = context.getString(R.string.yz_base_url) + "?route=" + route;
        // enqueue runs these callbacks on an OkHttp background thread, so every hook is handed to
        // mainHandler.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(caller, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // The finally closes the response whether or not reading succeeds, releasing
                    // its connection.
                    text = response.body().string();
                } catch (IOException e) {
                    deliverFailure(caller, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                final YzBaseModel model;
                try {
                    // A body that is not a JSON object, or a status that is not a number, throws.
                    // That is reported as a failure using the HTTP code, for example "HTTP 502"
                    // for an HTML error page.
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    model = new YzBaseModel();
                    // A missing status becomes 0, so the answer takes the error path.
                    model.status = json.has("status") ? json.get("status").getAsInt() : 0;
                    model.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                    JsonElement data = json.get("data");
                    // A primitive becomes its own text and an object or array its JSON text:
                    // "data":5 gives "5", and {"a":1} gives the string {"a":1}.
                    model.data = data == null || data.isJsonNull() ? null
                            : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                } catch (RuntimeException e) {
                    deliverFailure(caller, "HTTP " + response.code());
                    return;
                }
                mainHandler.post(() -> {
                    // Restored so that hooks reading this.callback, as CallbackApi's do, reach the
                    // requester even if other requests were sent since.
                    callback = caller;
                    if (model.status == 1) {
                        if (raw) {
                            onRawResult(text);
                        }
                        onSuccess(route, model);
                    } else {
                        onError(model.status, model.msg);
                        onFail(model.status, model.msg);
                    }
                    onFinish();
                });
            }
        });
    }

    /**
     * Network errors, unreadable bodies and unparsable JSON all arrive here and run onFailure,
     * onError and onFinish, in that order.
     */
    private void deliverFailure(final ApiCallback caller, final String msg) {
        mainHandler.post(() -> {
            callback = caller;
            onFailure(msg);
            onError();
            onFinish();
        });
    }

    /**
     * Empty defaults; subclasses override the hooks they forward.
     */
    protected void onSuccess(String url, YzBaseModel model) {
    }

    protected void onRawResult(String resultString) {
    }

    protected void onError(int errno, String msg) {
    }

    protected void onFail(int code, String msg) {
    }

    protected void onFailure(String msg) {
    }

    protected void onError() {
    }

    protected void onFinish() {
    }
}
