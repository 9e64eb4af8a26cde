/*
 * A BaseActivity subclass whose hooks split the setup. initData sets the layout. initViews finds
 * the order, status and pay views, shows the order number and sets the default result.
 * initListeners wires the back and pay buttons.
 */
package com.rennolix.tjp.yunzhong.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

/**
 * The pay page of a placed coupon order ("0" order id, "1" order number). No payment channel runs
 * here: paying always ends unpaid, the order stays unpaid and the page returns RESULT_CANCELED.
 */
public class YzPayH5Activity extends BaseActivity {
    private String orderNo;
    private TextView orderNoView, payStatusView;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set if super.onCreate starts
        // initViews, which shows it.
        orderNo = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_pay_h5_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.white, true);
        setTitle(getString(R.string.yz_pay_title));
        orderNoView = findViewById(R.id.orderNo);
        payStatusView = findViewById(R.id.payStatus);
        payButton = findViewById(R.id.payBtn);
        orderNoView.setText(orderNo);
        // Set while the views are built, so leaving by back or by any other path reports a cancel;
        // nothing in this class sets any other result.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status text and the toast show the same unpaid string, and the result stays
                // RESULT_CANCELED.
                payStatusView.setText(R.string.yz_pay_unpaid);
                showToast(getString(R.string.yz_pay_unpaid));
            }
        });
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
