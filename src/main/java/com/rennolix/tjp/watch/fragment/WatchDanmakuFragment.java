/*
 * Shows scrolling danmaku over the watch screen using the master.flame.danmaku library.
 * initListeners builds the DanmakuContext and an empty parser and prepares the DanmakuView.
 * Playback then starts from the prepared callback. A chat message whose cloud custom data is a
 * JSON user record becomes a welcome line. sendDanmaku queues any text slightly ahead of the
 * view's current time. onDestroy releases the view.
 */
package com.rennolix.tjp.watch.fragment;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.controller.DrawHandler;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.bean.user.LiveUserInfo;
import com.rennolix.tjp.watch.chat.model.ChatMessage;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchDanmakuFragment extends BaseFragment implements DrawHandler.Callback {
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    private Button button;
    private LiveUserInfo liveUserInfo;

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        danmakuView = parent.findViewById(R.id.danmakuView);
        button = parent.findViewById(R.id.button);

    }

    @Override
    public void initListeners() {
        // Both maps are keyed by danmaku type code. Type 1 is limited to 4 lines, and overlap is
        // prevented for types 6 and 4.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 4);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        danmakuContext = DanmakuContext.create();
        // Turns off duplicate merging, scales scroll speed and text size by 1.2, and renders text
        // through a SpannedCacheStuffer.
        danmakuContext.setDanmakuStyle(2, new float[]{3.f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor((float) 1.2).setScaleTextSize((float) 1.2).setCacheStuffer(new SpannedCacheStuffer(), null).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        // The parser returns an empty collection, so nothing is preloaded and every danmaku
        // arrives through sendDanmaku.
        danmakuParser=new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };

        danmakuView.setCallback(this);
        // Playback is not started here. It begins in prepared, the DrawHandler callback registered
        // on the line above.
        danmakuView.prepare(danmakuParser, danmakuContext);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);

    }

    @Override
    public void initParams() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button queues a fixed-text danmaku through the same sendDanmaku path that
                // chat messages use.
                sendDanmaku(true,"123");
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void prepared() {
        // The view is nulled in onDestroy, so a callback arriving afterwards does nothing.
        if(danmakuView!=null){
            danmakuView.start();
        }
    }

    /**
     * Expects message and its getMessage() to be non-null. Only cloud custom data that parses as a
     * JSON object produces a welcome line, with the label in brackets when one is present. For
     * example, label L and nickname N give "欢迎[L]N进入直播间", and no label gives "欢迎N进入直播间".
     */
    public void onChatMessage(ChatMessage message) {
        if (TextUtils.isEmpty(message.getMessage().getCloudCustomData())) {
            return;
        }
        if (!isJson(message.getMessage().getCloudCustomData())) {
            return;
        }
        liveUserInfo = gson.fromJson(message.getMessage().getCloudCustomData(), LiveUserInfo.class);
        if (liveUserInfo != null) {
            if (!TextUtils.isEmpty(liveUserInfo.getLabel())) {
                sendDanmaku(true, "欢迎[" + liveUserInfo.getLabel() + "]" + liveUserInfo.getNickname() + "进入直播间");
            } else {
                sendDanmaku(true ,"欢迎"+ liveUserInfo.getNickname()+"进入直播间");
            }
        }
    }

    public void sendDanmaku(boolean islive, String body) {
        // Returns silently before initListeners has built the context, or after onDestroy has
        // nulled the view.
        if (danmakuView == null || danmakuContext == null) return;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        // A null danmaku from the factory or a null body drops the request without any feedback.
        if (danmaku == null || body == null) {
            return;
        }

        danmaku.text = body;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = islive;
        // Schedules the item 1200 ms after the view's current time, so it appears shortly after
        // being queued.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        danmaku.textSize = 32;
        danmaku.textColor = Color.WHITE;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Any text that JSONObject rejects, such as a JSON array or plain text, returns false, and the
     * parse error is printed.
     */
    private boolean isJson(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }



    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_danmaku_fragment;
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {

    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {

    }

    @Override
    public void drawingFinished() {

    }

    @Override
    public void onDestroy() {
        // Releases the view's drawing resources. Nulling the field afterwards makes sendDanmaku
        // and prepared return early.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        super.onDestroy();
    }
}
