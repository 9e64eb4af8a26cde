package cn.jiguang.junion;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.junion.ui.channel.ChannelFragment;
import cn.jiguang.junion.ui.search.JGSearchActivity;
import cn.jiguang.junion.ui.web.WebActivity;

/**
 * How a host app opens the content SDK's screens: the channel tabs as a fragment of its own
 * screen, the video search and a web page as SDK activities (README, "Content SDK screens").
 */
public class ExampleHostActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(container.getId(), new ChannelFragment()).commit();
    }

    public void openSearch(String keyword) {
        JGSearchActivity.start(this, keyword);
    }

    public void openWebPage(String url) {
        WebActivity.start(this, url, "");
    }
}
