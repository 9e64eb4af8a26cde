/*
 * Shows a full-window confirmation warning that a cancelled account cannot be recovered and that
 * its personal data, assets and coupons lapse. The sure button finishes with RESULT_OK, which
 * CancellationActivity takes as the go-ahead for request 1000. The cancel button and a touch
 * outside finish without setting a result.
 */
package com.rennolix.tjp.activity.cancellation;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

public class CancellationConfirmActivity extends BaseActivity {

    private TextView infoText;
    private TextView cancelButton;
    private TextView sureButton;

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
    public void initData() {
        setContentView(R.layout.cancellation_confirm_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        // Clearing the decor padding and using MATCH_PARENT in both directions lets the layout
        // fill the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A touch outside closes the page with no result set, so the caller treats it as declined.
        setFinishOnTouchOutside(true);

        infoText = findViewById(com.chaohuicai.tjp.R.id.info);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);

        setStatusBarColor(com.chaohuicai.tjp.R.color.white, false);

        setInfoText();
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    private void setInfoText() {
        infoText.setText("账户一旦注销后，无法找回。您的个人信息，个人财产，优惠券等数据将失效，且不能恢复。确定提交注销申请？");
    }
}
