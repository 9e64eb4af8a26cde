/*
 * Shows a full-window notice with a message filled with the app name and a single button. The
 * button returns RESULT_OK to the caller and closes the screen. The back key is kept from the
 * superclass handler, so default back handling does not close it.
 */
package com.rennolix.tjp.activity.privacy;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

public class PrivacyConfirmPhoneActivity extends BaseActivity {
    private TextView infoText;
    private TextView sureButton;


    @Override
    public void initData() {
        setContentView(R.layout.privacy_confirm_phone_activity);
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
        sureButton = findViewById(R.id.sureBtn);
        showInfoText();
    }

    @Override
    public void initListeners() {

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are set; only the result code reaches the caller.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    private void showInfoText() {
        // The string resource is a format template whose placeholder takes the app name.
        infoText.setText(String.format(getString(R.string.privacy_confirm_phone_text), getString(R.string.app_name)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false here skips the superclass's back handling for this key.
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
