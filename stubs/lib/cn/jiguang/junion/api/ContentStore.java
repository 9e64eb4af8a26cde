// Stand-in for the content SDK (cn.jiguang.junion): the content service data: read once from content.json shipped beside this class.
package cn.jiguang.junion.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

final class ContentStore {
    static final Gson GSON = new Gson();
    private static JsonObject data;

    private ContentStore() {
    }

    static synchronized JsonObject data() {
        if (data == null) {
            try (Reader reader = new InputStreamReader(ContentStore.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
                data = GSON.fromJson(reader, JsonObject.class);
            } catch (Exception e) {
                data = new JsonObject();
            }
        }
        return data;
    }
}
