/*
 * Shows a second-step notice that PrivacyConfirmActivity opens under request code 2000 when the
 * user declines. It displays a message filled with the app name and asks again. Its cancel button
 * returns RESULT_OK, which that caller treats as a final refusal. Its confirm button closes with
 * the default RESULT_CANCELED, leaving the caller open.
 */
package com.rennolix.tjp.activity.privacy;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

public class PrivacyTipsActivity extends BaseActivity {
    private TextView infoText;
    private TextView cancelButton;
    private TextView sureButton;


    @Override
    public void initData() {
        setContentView(R.layout.privacy_tips_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 17;
        window.setAttributes(attributes);
        setFinishOnTouchOutside(true);
        setStatusBarColor(R.color.white, false);
        infoText = findViewById(R.id.info);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);
        showInfoText();
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK makes PrivacyConfirmActivity finish with its refusal result.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives the default RESULT_CANCELED, ignores
                // it, and keeps the agreement screen up.
                finishActivity();
            }
        });
    }

    private void showInfoText() {
        // The string resource is a format template whose placeholder takes the app name.
        infoText.setText(String.format(getString(R.string.privacy_confirm_tips_text), getString(R.string.app_name)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is kept from the superclass handler, so the default back path does not close this
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
