/*
 * Shows a search keyword from the launch intent in a centred, full-width window, and on the search
 * button opens GoodsListBySearchActivity with that text. loadKeyword runs on creation and again
 * for each new intent, after setIntent, so the word shown follows the latest intent.
 */
package com.rennolix.tjp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索
 */
public class AiSearchOtherActivity extends BaseActivity {

    private TextView wordView;
    private Button searchButton;
    private ImageButton cancelButton;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadKeyword();
    }

    @Override
    public void initData() {
        setContentView(R.layout.ai_search_other_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);

        wordView = findViewById(R.id.otherWordTv);
        searchButton = findViewById(R.id.searchBtn);
        cancelButton = findViewById(R.id.cancelBtn);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchKeyword();
            }
        });
    }

    private void searchKeyword() {
        // 设置分类参数
        Map<String, Object> extras = new HashMap<>();
        // Extra "0" is set to 1 and extra "1" to the trimmed text now in wordView, not to the
        // keyword field.
        extras.put(String.valueOf(0), 1);
        extras.put(String.valueOf(1), wordView.getText().toString().trim());

        // 跳转
        launchActivityWithExtras(GoodsListBySearchActivity.class, true, extras);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent comes first so loadKeyword reads the new extras rather than those of the first
        // launch.
        setIntent(intent);

        loadKeyword();
    }

    /**
     * Reads extra "0"; when it is missing, keyword is null and wordView shows empty text. wordView
     * must already have been found by initViews when this runs from onCreate.
     */
    private void loadKeyword() {
        LoadingUtils.showLoading("");

        keyword = getIntent().getStringExtra(String.valueOf(0));
        wordView.setText(keyword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

}
