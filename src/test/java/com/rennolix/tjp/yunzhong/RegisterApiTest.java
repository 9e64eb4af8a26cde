/*
 * Registers a new number with the SMS code the stub server sent, after a wrong code is refused,
 * and then saves a custom form against the new member id. A second test checks the city list for
 * one province as raw reply text.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.register.RegisterApi;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterApiTest {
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
    public void registerWithTheSentCodeThenSaveTheDiyForm() throws Exception {
        RegisterApi api = RegisterApi.getInstance(YzRecorder.context());
        YzRecorder sent = new YzRecorder();
        api.sendCodeByMobile("13900000009", sent);
        // No assert here; waiting makes sure the code is sent before lastSmsCode() is read.
        sent.await();

        Map<String, Object> form = new HashMap<>();
        form.put("mobile", "13900000009");
        // A leading "0" makes the code wrong while keeping the sent digits.
        form.put("code", "0" + server.lastSmsCode());
        YzRecorder wrong = new YzRecorder();
        api.submitRegister("", form, wrong);
        assertTrue(wrong.await().events.contains("fail 0 验证码错误"));

        // The same map is reused: the right code replaces the wrong one and a password is added.
        form.put("code", server.lastSmsCode());
        form.put("password", "pw123456");
        YzRecorder done = new YzRecorder();
        api.submitRegister("", form, done);
        String uid = done.await().data().get("uid").getAsString();
        assertTrue(server.hasAccount("13900000009"));

        Map<String, Object> diy = new HashMap<>();
        diy.put("member_id", uid);
        diy.put("form_id", 7);
        diy.put("form_type", "register");
        // form_data is an org.json array, not a string; its constructor throws the checked
        // JSONException, which is why the test declares throws Exception.
        diy.put("form_data", new org.json.JSONArray("[{\"name\":\"n\"}]"));
        YzRecorder saved = new YzRecorder();
        api.saveDiyForm(diy, saved);
        assertEquals(Arrays.asList("success", "finish"), saved.await().events);
        // The stub keeps each saved form, and the first one must carry the new member's id.
        assertEquals(uid, server.diyForms().get(0).get("member_id").getAsString());
    }

    @Test
    public void citiesFollowTheProvince() {
        YzRecorder cities = new YzRecorder();
        RegisterApi.getInstance(YzRecorder.context()).getCities(1, cities);
        // Compared as raw text, so field order and spacing in the reply must match exactly.
        assertEquals("[{\"id\":11,\"parent_id\":1,\"areaname\":\"City A1\"}]", cities.await().model.data);
    }
}
