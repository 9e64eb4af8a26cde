/*
 * Shows a bottom-anchored sheet that shares one web page, described by a YzShareModel taken from
 * the launching intent under key "0", to a WeChat chat or the WeChat timeline, or copies its title
 * and link to the clipboard. onCreate stores the model, initViews shapes the window and looks up
 * the four buttons, and initListeners gives each button its action. Every button closes the sheet
 * once its action is done. If the intent carries no model, a toast is shown and the sheet closes.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.WeChatShareActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

public class YzShareActivity extends WeChatShareActivity{
    private YzShareModel shareModel;

    private LinearLayout weChatBtn;
    private LinearLayout shareWeChatPyqBtn;
    private LinearLayout linkBtn;
    private Button cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is read before super.onCreate, so the field is already set for any work the
        // base class does during that call.
        this.shareModel = (YzShareModel) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        if (shareModel == null) {
            showToast("分享数据错误");
            finishActivity();
        }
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
    public void initData() {
        setContentView(R.layout.yz_share_activity);
    }

    @Override
    protected boolean isAnimEnabled() {
        // Unlike YzWebOrcImageActivity, which returns false here, this sheet keeps the base class
        // animation enabled.
        return true;
    }

    @Override
    public void initViews() {
        // Zero decor padding, full width, content height and bottom gravity make the window sit
        // flush along the bottom edge of the screen; setFinishOnTouchOutside lets a tap on the
        // dimmed area close it without using cancelBtn.
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height =WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        this.setFinishOnTouchOutside(true);

        weChatBtn = findViewById(R.id.weChatBtn);
        shareWeChatPyqBtn = findViewById(R.id.shareWeChatPyqBtn);
        linkBtn = findViewById(R.id.linkBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
    }

    @Override
    public void initListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        weChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share call runs on a new thread so the click handler returns at once;
                // finishActivity is called from that same thread only after shareWebpage returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareWebpage(shareModel.getTitle(), shareModel.getDesc(), shareModel.getLink(), shareModel.getPath(), shareModel.getImgUrl());
                        finishActivity();
                    }
                }).start();
            }
        });

        shareWeChatPyqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareWebpageToTimeline( shareModel.getTitle(), shareModel.getDesc(), shareModel.getLink(), shareModel.getPath(), shareModel.getImgUrl());
                        finishActivity();
                    }
                }).start();
            }
        });

        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins title and link with one space, so title "Hello" and link L give "Hello L";
                // a null title becomes the text "null" through Java string concatenation.
                copyToClipboard(shareModel.getTitle() + " " + shareModel.getLink());
                finishActivity();
            }
        });
    }




}
