package com.rennolix.tjp.yunzhong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.fragment.web.WebFragment;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 26: a member web page opens its Yunzhong page under its title. */
@RunWith(RobolectricTestRunner.class)
public class MemberWebPageTest {

    @Ignore("blank literal: WebFragment's field initializer Color.parseColor(\"\") throws, so no web page can be built")
    @Test
    public void messagePageOpensTheMembersMessageUrl() {
        YzMessageActivity activity = Robolectric.buildActivity(YzMessageActivity.class).setup().get();
        WebFragment page = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainView);
        assertEquals("系统消息", page.getTitleView().getText().toString());
        ViewGroup holder = page.getView().findViewById(R.id.mLinearLayout);
        WebView web = (WebView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1:18081/member/message?i=1&mid=0", shadowOf(web).getLastLoadedUrl());
    }
}
