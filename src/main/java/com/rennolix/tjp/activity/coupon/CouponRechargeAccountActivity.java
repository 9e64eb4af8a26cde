/*
 * Lets the user enter a recharge account and hands it back to the calling screen as the activity
 * result. Tapping the confirm button checks that the trimmed input is not blank, then returns it
 * with RESULT_OK under key "0" and closes. Leaving through the back button sets no result.
 */
package com.rennolix.tjp.activity.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.util.KeyboardUtils;

public class CouponRechargeAccountActivity extends BaseActivity {
    private EditText accountInput;
    private Button sureButton;

    @Override
    public void initData() {
        setContentView(R.layout.coupon_recharge_account_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("充值账户");

        accountInput = findViewById(R.id.accountEd);
        sureButton = findViewById(R.id.sureBtn);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Whitespace-only input counts as empty, so "   " shows the prompt and the screen stays
        // open.
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            showToast("请输入充值账户");
            return;
        }
        // The keyboard is hidden before the screen closes.
        KeyboardUtils.hideKeyboard(this);
        Intent intent = new Intent();
        // The trimmed text is returned, e.g. " abc " comes back as "abc".
        intent.putExtra("0", accountInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}
