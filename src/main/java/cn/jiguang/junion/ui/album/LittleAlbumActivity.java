/*
 * Full-screen album player. A video list fragment fills the screen and an album panel fragment
 * slides over it. While the activity is open, the global play mode is set to a fixed value, and
 * onDestroy restores the saved one. The header shows the start media's album cover and title, and
 * tapping it reports the click and opens the panel. The panel also opens once setup finishes and
 * again on each new intent.
 */
package cn.jiguang.junion.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.MvpActivity;
import cn.jiguang.junion.common.util.FragmentUtil;
import cn.jiguang.junion.data.model.Album;
import cn.jiguang.junion.data.model.Media;
import cn.jiguang.junion.image.ImageLoader;
import cn.jiguang.junion.report.Reporter;
import cn.jiguang.junion.report.event.ReportEvent;
import cn.jiguang.junion.ui.config.PlayConfig;
import cn.jiguang.junion.ui.little.JGLittleVideoFragment;
import cn.jiguang.junion.ui.little.LittleVideoParams;
import cn.jiguang.junion.ui.little.LittleVideoType;

import java.util.ArrayList;
import java.util.List;

final public class LittleAlbumActivity extends MvpActivity<LittleAlbumPresenter> {

    private Fragment listFragment;
    private Fragment albumFragment;
    int savedPlayMode;

    /**
     * The media is added to the intent only when it is given. A context that is not an Activity
     * gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside
     * one.
     */
    public static void start(Context context, Media data) {
        Intent intent = new Intent(context, LittleAlbumActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
    }

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        // The current mode is read at inflation, before any views exist, so that onDestroy can put
        // it back.
        savedPlayMode = PlayConfig.getInstance().getPlayMode();
        PlayConfig.getInstance().setPlayMode(20);
        return inflater.inflate(R.layout.jg_activity_littlealbum, null);
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.rl_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report needs an album on the current media, but the panel opens either way.
                if (presenter != null) {
                    Media data = presenter.getCurrentMedia();
                    if (data != null && data.getAlbum() != null) {
                        Reporter.getInstance().reportAlbum(ReportEvent.ALBUM_CLICK, data.getVideoId(), data.getAlbum().getId(), data.getSource());
                    }
                }
                showAlbumFragment();
            }
        });
        bindHeader(rootView, presenter.getStartMedia());
        rootView.findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A new ArrayList separates the fragment's list from the presenter's, but the Media
        // objects are shared. The "album" tag set here therefore also appears on the presenter's
        // items.
        List<Media> mediaList=new ArrayList<>(presenter.getMediaList());
        for (Media data :
                mediaList) {
            data.setFrom("album");
        }
        // Mode 1 and the ALBUM type configure the list fragment. Pull refresh is off there;
        // earlier and later episodes are loaded from the album panel.
        LittleVideoParams params=new LittleVideoParams()
                .setMode(1)
                .setType(LittleVideoType.ALBUM)
                .setRefreshEnabled(false)
                .setMediaList(mediaList);
        // Reuses an existing list fragment instead of building a second one. A restored instance
        // already holds the list, and the album panel that showAlbumFragment then shows.
        listFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // The panel fragment is looked up the same way, so showAlbumFragment shows a restored
        // panel instead of adding a second one.
        albumFragment = getSupportFragmentManager().findFragmentById(R.id.album_frag_content);
        if (listFragment == null) {
            listFragment = JGLittleVideoFragment.newInstance(params);
            FragmentUtil.Builder.with(getSupportFragmentManager()).add(R.id.content, listFragment);
        }


        // The panel opens right away, so the screen starts with the episode list visible.
        showAlbumFragment();
    }

    private void bindHeader(View rootView, Media data) {
        // Without an album, the header keeps its layout defaults. The cover and the title are each
        // set only when present.
        if (data == null || data.getAlbum() == null) {
            return;
        }

        ImageView cover = rootView.findViewById(R.id.img_album);
        Album album = data.getAlbum();

        TextView title = rootView.findViewById(R.id.text_album);
        if (album.getCover() != null) {
            ImageLoader.load(cover, album.getCover());
        }
        if (album.getTitle() != null) {
            title.setText(album.getTitle());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching the open activity reopens the panel. The new intent's media is not read
        // here.
        showAlbumFragment();
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }


    private void showAlbumFragment() {
        // The first call adds the panel with style 2 and the start media. Later calls only show
        // the existing fragment, with animation.
        if (albumFragment == null) {
            albumFragment = AlbumListFragment.newInstance(2, presenter.getStartMedia());
            FragmentUtil.Builder.with(getSupportFragmentManager())
                    .withAnimation()
                    .add(R.id.album_frag_content, albumFragment);
        } else {
            FragmentUtil.Builder.with(getSupportFragmentManager())
                    .withAnimation()
                    .show(albumFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the mode saved in inflateContentView.
        PlayConfig.getInstance().setPlayMode(savedPlayMode);
    }
}
