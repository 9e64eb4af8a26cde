/*
 * Shows an image captcha in a centred, dialog-style window and returns the typed code under "0"
 * and the captcha key under "1" with RESULT_OK. The captcha arrives in the launching intent under
 * "0" and is decoded from Base64 into a bitmap. Tapping the image replaces it with a fresh captcha
 * from the server. Cancel and back finish without a result; an empty entry only shows a toast.
 */
package com.rennolix.tjp.activity.cancellation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.util.KeyboardUtils;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaModel;

public class ImageCaptchaActivity extends BaseActivity {
    private SimpleDraweeView captchaImageView;
    private EditText codeEdit;
    private Button cancelButton;
    private Button sureButton;

    /**
     * The current captcha. A refresh replaces it before the image is redrawn, so the returned key
     * always belongs to the image shown.
     */
    private CaptchaModel captcha;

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // showCaptchaImage needs both this captcha and the image view set in initViews, so the
        // captcha is read before anything else runs.
        captcha = (CaptchaModel) getIntent().getSerializableExtra("0");

        super.onCreate(savedInstanceState);

        showCaptchaImage();
    }

    @Override
    public void initData() {
        setContentView(R.layout.image_captcha_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        // The 40-pixel side padding leaves a margin around a window that is otherwise as wide as
        // the screen and as tall as its content.
        window.getDecorView().setPadding(40, 0, 40, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Unlike the confirm page, this dialog does not close on a touch outside.
        setFinishOnTouchOutside(false);

        captchaImageView = findViewById(R.id.codeIv);
        codeEdit = findViewById(R.id.codeEd);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);
    }

    private void showCaptchaImage() {
        // The image string must contain a comma, as in a data URI of the form
        // data:image/png;base64,<payload>; only the text after the first comma is Base64-decoded.
        byte[] bytes = Base64.decode(captcha.getImg().split(",")[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0 , bytes.length);
        captchaImageView.setImageBitmap(bitmap);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ImageCaptchaActivity.this);
                finishActivity();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCaptcha();
            }
        });

        captchaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
    }

    private void submitCaptcha() {
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showToast("请填写验证码");
            return;
        }

        Intent intent = new Intent();
        // The code and key go back together, so the SMS request carries the key of the image the
        // user actually answered.
        intent.putExtra("0", codeEdit.getText().toString().trim());
        intent.putExtra("1", captcha.getKey());
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes the dialog without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideKeyboard(this);
            finishActivity();
        }

        return false;
    }

    private void refreshCaptcha() {
        showLoading("获取中...");
        // Fetches a new captcha; its data is parsed the same way as in CancellationCodeActivity,
        // and its image replaces the old one.
        MemberApi.getInstance(this).getCaptcha(new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                CaptchaDataModel captchaDataModel = gson.fromJson(result.data, CaptchaDataModel.class);

                captcha = captchaDataModel.getCaptcha();
                showCaptchaImage();
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                resetAndDismiss();
            }
        });
    }
}
