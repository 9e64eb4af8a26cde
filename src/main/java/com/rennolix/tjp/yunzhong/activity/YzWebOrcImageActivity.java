/*
 * Shows a bottom sheet of actions for one image described by a YzShareModel, which carries a
 * remote URL (imgUrl) and/or a local file path. Save to album, QR decode, link copy and WeChat
 * share are all dispatched from the single onClick. For album and QR, a non-empty imgUrl is handed
 * to downloadImage with openType 0 or 1, and the saveImageToGallery override then either saves the
 * image or decodes a QR code from it. Decoded QR text arrives in openWebPage, which opens web
 * addresses in WebActivity and shows any other text in a dialog that offers to copy it.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.WeChatShareActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

import java.util.HashMap;
import java.util.Map;

public class YzWebOrcImageActivity extends WeChatShareActivity implements View.OnClickListener{

    private YzShareModel shareModel;

    private LinearLayout qrcodeBtn;
    private LinearLayout albumBtn;
    private LinearLayout linkBtn;

    private LinearLayout weChatBtn;
    private LinearLayout shareWeChatPyqBtn;
    private Button cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reading the model before super.onCreate means it is already in place for anything the
        // base class runs during that call.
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
    public void initData() {
        setContentView(R.layout.yz_web_orc_image_activity);
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }



    @Override
    public void initViews() {
        // Padding, width, height and gravity make the window span the full width and hug the
        // bottom of the screen; tapping outside it closes the activity.
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height =WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        this.setFinishOnTouchOutside(true);

        qrcodeBtn = findViewById(R.id.qrcodeBtn);
        albumBtn = findViewById(R.id.albumBtn);
        linkBtn = findViewById(R.id.linkBtn);
        weChatBtn = findViewById(R.id.weChatBtn);
        shareWeChatPyqBtn = findViewById(R.id.shareWeChatPyqBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
    }

    @Override
    public void initListeners() {
        // All six buttons share this activity as their listener, so their behaviour lives in the
        // switch inside onClick, keyed by view id.
        qrcodeBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        linkBtn.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);
        shareWeChatPyqBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                finishActivity();
                break;
            case R.id.albumBtn:
                if (!TextUtils.isEmpty(shareModel.getImgUrl())) {
                    downloadImage(shareModel.getImgUrl(), 0);
                } else if (!TextUtils.isEmpty(shareModel.getPath())){
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + shareModel.getPath())));
                    showToast("成功");
                    finishActivity();
                }
                break;
            case R.id.qrcodeBtn:
                // Unlike the album case, the sheet is not closed here; what happens next depends
                // on openWebPage or on the dialog it shows.
                if (!TextUtils.isEmpty(shareModel.getImgUrl())) {
                    downloadImage(shareModel.getImgUrl(), 1);
                } else {
                    if (!TextUtils.isEmpty(shareModel.getPath())){
                        decodeQrCode(shareModel.getPath(), false);
                    }
                }
                break;
            case R.id.linkBtn:
                // The sheet closes right after copyOrDecodeQr returns, whatever that call
                // produces.
                copyOrDecodeQr(shareModel.getImgUrl(), shareModel.getPath());
                finishActivity();
                break;
            case R.id.weChatBtn:
                // Sharing runs on a new thread so the click returns at once; finishActivity is
                // called from that thread only after shareImage returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareImage(shareModel.getPath(), shareModel.getImgUrl());
                        finishActivity();
                    }
                }).start();

                break;
            case R.id.shareWeChatPyqBtn:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareImageToTimeline(shareModel.getPath(), shareModel.getImgUrl());
                        finishActivity();
                    }
                }).start();
                break;
        }
    }


    @Override
    public void saveImageToGallery(String url, int openType) {
        // The openType values match the ones onClick passes to downloadImage: 0 from albumBtn,
        // which saves through the base class and closes, and 1 from qrcodeBtn, which decodes a QR
        // code from the url instead of saving. Any other value does nothing.
        switch (openType) {
            case 0:
                super.saveImageToGallery(url, openType);
                finishActivity();
                break;
            case 1:
                decodeQrCode(url,false);
                break;
        }
    }

    @Override
    public void openWebPage(String src) {

        // An empty result only closes the sheet. Text starting with http or HTTP (which also
        // covers https and HTTPS) opens WebActivity with extras "0" for the address and "1" for
        // the title. Any other text goes to the copy dialog.
        if (TextUtils.isEmpty(src)) {
            finishActivity();
        }else {
            if (src.startsWith("https") || src.startsWith("HTTPS") || src.startsWith("http") || src.startsWith("HTTP")) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("0", src);
                extras.put("1", "二维码识别");
                launchActivityWithExtras(WebActivity.class, true, extras);

            }else {
                buildTransaction(src);
            }
        }

    }

    private void buildTransaction(final String content) {
        // Shows the content with a cancel button and a copy button. Both buttons dismiss the
        // dialog first, and only the copy button puts the content on the clipboard. The activity
        // itself stays open.
        showConfirmDialog("提示", content, "取消", "复制", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                resetAndDismiss();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                resetAndDismiss();
                copyToClipboard(content);
            }
        });
    }

}
