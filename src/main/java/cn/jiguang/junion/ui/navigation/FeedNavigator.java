// Stands in for the content SDK's feed navigation: a video's detail (the player on that video) and sharing it.
package cn.jiguang.junion.ui.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.ui.little.JGLittleVideoActivity;
import cn.jiguang.junion.ui.little.LittlePageConfig;
import cn.jiguang.junion.ui.little.VideoSource;

public final class FeedNavigator {
    private static final FeedNavigator INSTANCE = new FeedNavigator();

    public static FeedNavigator getInstance() {
        return INSTANCE;
    }

    public static void openDetail(Context context, FeedItem item) {
        if (item == null) {
            return;
        }
        List<FeedItem> feeds = new ArrayList<>();
        feeds.add(item);
        JGLittleVideoActivity.start(context, new LittlePageConfig().setSource(VideoSource.KS).setFeeds(feeds));
    }

    /** Hands the video title to the system share sheet. */
    public void share(Context context, FeedItem item) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.getTitle());
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
