package com.rennolix.tjp.watch.fragment;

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

import master.flame.danmaku.b.a.a.f;
import master.flame.danmaku.b.a.a.k;
import master.flame.danmaku.b.a.l;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchDanmakuFragment extends BaseFragment implements master.flame.danmaku.a.c_2.a_2 {
    private DanmakuView danmakuView;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;
    private master.flame.danmaku.b.b.a_2 danmakuParser;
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
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 4);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        // danmakuContext and danmakuParser are built only here; sendDanmaku returns early until
        // this has run.
        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();
        danmakuContext.a(2, new float[]{3.f}).a(false).b((float) 1.2).a((float) 1.2).a(new k(), null).a(maxLinesPair).b(overlappingEnablePair);
        danmakuParser=new master.flame.danmaku.b.b.a_2() {
            @Override
            protected l a() {
                return new f();
            }
        };

        danmakuView.setCallback(this);
        danmakuView.a(danmakuParser, danmakuContext);
        danmakuView.a(false);
        danmakuView.b(true);

    }

    @Override
    public void initParams() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDanmaku(true,"123");
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void aU() {
        if(danmakuView!=null){
            danmakuView.f();
        }
    }

    /**
     * Expects message and message.getMessage() to be non-null. Messages whose cloud custom data is
     * empty or not a JSON object are ignored; otherwise a welcome line is shown.
     */
    public void onChatMessage(ChatMessage message) {
        if (TextUtils.isEmpty(message.getMessage().getCloudCustomData())) {
            return;
        }
        if (!isJson(message.getMessage().getCloudCustomData())) {
            return;
        }
        // The parsed user replaces the one kept from the previous message.
        liveUserInfo = gson.fromJson(message.getMessage().getCloudCustomData(), LiveUserInfo.class);
        if (liveUserInfo != null) {
            // With a label, the line reads "欢迎[VIP]Tom进入直播间" for label VIP and nickname Tom;
            // without one, it reads "欢迎Tom进入直播间".
            if (!TextUtils.isEmpty(liveUserInfo.getLabel())) {
                sendDanmaku(true, "欢迎[" + liveUserInfo.getLabel() + "]" + liveUserInfo.getNickname() + "进入直播间");
            } else {
                sendDanmaku(true ,"欢迎"+ liveUserInfo.getNickname()+"进入直播间");
            }
        }
    }

    public void sendDanmaku(boolean islive, String body) {
        // Does nothing before initListeners has built the context, when no item can be created, or
        // when body is null.
        if (danmakuView == null || danmakuContext == null) return;
        master.flame.danmaku.b.a.d_2 danmaku = danmakuContext.t.a(1);
        if (danmaku == null || body == null) {
            return;
        }

        danmaku.b = body;
        danmaku.m = 5;
        danmaku.n = 1;
        danmaku.x = islive;
        // The value passed is 1200 past the view's getCurrentTime().
        danmaku.d(danmakuView.getCurrentTime() + 1200);
        danmaku.k = 32;
        danmaku.f = Color.WHITE;
        danmakuView.a(danmaku);
    }

    /**
     * Only a JSON object counts. An array such as "[1]" or plain text throws JSONException and
     * returns false.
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
    public void a(master.flame.danmaku.b.a.f timer) {

    }

    @Override
    public void a(master.flame.danmaku.b.a.d_2 danmaku) {

    }

    @Override
    public void aV() {

    }
}
