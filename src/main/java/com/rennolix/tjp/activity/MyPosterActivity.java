package com.rennolix.tjp.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.base.BaseActivity;

import java.util.List;

/**
 * Promotion poster page (我的推广). {@link #loadPoster()} fetches the posters and hands them to
 * {@link #showPosters}; the copy button calls {@link #copyQrCode()} and the share button passes the
 * first poster to {@link #sharePoster(String)}. A channel subclass fills the three hooks.
 */
public class MyPosterActivity extends BaseActivity {
    private LinearLayout posterLin;
    private View copyBtn;
    private View shareBtn;
    private List<String> posters;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /** The toolbar views are looked up in loadData, before initViews sets the title. */
    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    public void initData() {
        setContentView(R.layout.my_poster_activity);
    }

    @Override
    public void initViews() {
        setTitle("我的推广");
        posterLin = findViewById(R.id.posterLin);
        copyBtn = findViewById(R.id.copyBtn);
        shareBtn = findViewById(R.id.shareBtn);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyQrCode();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posters != null && !posters.isEmpty()) sharePoster(posters.get(0));
            }
        });
        loadPoster();
    }

    protected void loadPoster() {
    }

    /**
     * Shows each poster at the screen width, its height kept to the width:height given.
     */
    protected void showPosters(List<String> posters, int width, int height) {
        this.posters = posters;
        posterLin.removeAllViews();
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        int viewHeight = width > 0 ? viewWidth * height / width : viewWidth;
        for (String url : posters) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            image.setImageURI(url);
            posterLin.addView(image, new LinearLayout.LayoutParams(viewWidth, viewHeight));
        }
    }

    protected void copyQrCode() {
    }

    public void sharePoster(String posterUrl) {
    }
}
