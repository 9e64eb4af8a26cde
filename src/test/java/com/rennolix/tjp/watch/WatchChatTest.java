/*
 * Drives the live-room screen under Robolectric against a local stub server. It checks that a sent
 * chat line lands in both the chat list and the danmaku overlay, and that drawing the list does
 * not trigger a full adapter refresh. Each test builds its own room through openRoom, which logs
 * in through WatchTestSupport before the activity is created. The stub server is shared by every
 * test in the class.
 */
package com.rennolix.tjp.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class WatchChatTest {
    /**
     * Started once before the first test and stopped after the last, so every test in the class
     * talks to the same server state.
     */
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static WatchInfoActivity openRoom() {
        WatchTestSupport.prepare(server);
        // The bean is built from JSON and handed straight to the room screen under the extra key
        // "0", skipping the routing activity.
        WatchRoomInfo room = new Gson().fromJson("{\"roomId\":1,\"liveStatus\":3,\"title\":\"Open room\",\"nickname\":\"Bob\"}", WatchRoomInfo.class);
        Intent intent = new Intent(WatchTestSupport.context(), WatchInfoActivity.class).putExtra("0", room);
        // setup() drives the activity through create, start and resume, so views are inflated and
        // listeners bound before the test touches them.
        return Robolectric.buildActivity(WatchInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageReachesTheChatListAndTheDanmaku() {
        WatchInfoActivity room = openRoom();
        DanmakuView danmakuView = room.findViewById(R.id.danmakuView);
        List<String> shown = new ArrayList<>();
        // Collects the text of each danmaku the view reports as shown, so the overlay can be
        // checked without reading pixels.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                shown.add(danmaku.text.toString());
            }
        });

        EditText chatInput = room.findViewById(R.id.chatEd);
        chatInput.setText("  hello room ");
        // Simulates the keyboard's send action; the spaces around the input let the later asserts
        // check that the text is trimmed.
        chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Runs the main-looper tasks the send queued, so the list update lands before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView chatList = room.findViewById(R.id.liveChatListView);
        assertEquals(1, chatList.getAdapter().getItemCount());
        // RecyclerView creates child views only during layout, so without measure and layout
        // getChildAt(0) would be null. A raw 500 is a MeasureSpec with UNSPECIFIED mode (mode bits
        // 0) and size 500.
        chatList.measure(500, 500);
        chatList.layout(0, 0, 500, 500);
        assertEquals("hello room", ((TextView) chatList.getChildAt(0).findViewById(R.id.chatText)).getText().toString());
        assertEquals("", chatInput.getText().toString());

        // Advances Robolectric's clock by two seconds so delayed danmaku work becomes due; the
        // test relies on the draw that follows to fire danmakuShown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        danmakuView.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(shown.contains("hello room"));
    }

    @Test
    public void drawingTheChatListDoesNotRefreshItsAdapter() {
        WatchInfoActivity room = openRoom();
        EditText chatInput = room.findViewById(R.id.chatEd);
        chatInput.setText("hi");
        chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView chatList = room.findViewById(R.id.liveChatListView);
        // One-element array because the anonymous observer can only capture effectively final
        // locals.
        boolean[] refreshed = {false};
        // Registered after the send, so only a notifyDataSetChanged during measure, layout or draw
        // can set the flag; item-range notifications go to other callbacks and leave it false.
        chatList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        chatList.measure(500, 500);
        chatList.layout(0, 0, 500, 500);
        chatList.draw(new Canvas(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)));
        assertFalse(refreshed[0]);
    }
}
