/*
 * Shows a waiting screen while the user is sent on to an external shopping page. initData reads
 * the goods model from argument "0" and passes the arguments to the initExtras hook. initListeners
 * then fills the mall icon, tip, earnings and coupon rows and finally calls jumpToTarget, which
 * subclasses override to perform the redirect. Meanwhile a dots animation runs for up to 60 s and
 * closes the page with an error if it is still open. The protected getters let subclasses change
 * the icon, name and tip.
 */
package com.rennolix.tjp.fragment.transform;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

public class GoodsDetailFragment extends BaseFragment {

    /**
     * Set in initData from argument "0". Every show method and getter reads it, so it must be
     * non-null before initListeners runs.
     */
    protected BynGoodsDetailModelV3 goods;
    private TextView tipsView;
    private ImageView mallIconView;
    private TextView mallTipsView;
    /*收益*/
    private ConstraintLayout earningsLayout;
    private TextView earningsPriceView;
    /*优惠券*/
    private ConstraintLayout couponsLayout;
    private TextView couponsPriceView;
    private CountDownTimer dotsTimer;
    /**
     * The animation suffix cycles through "", ".", ".." and "...". It is kept between ticks so
     * that each tick can move it one step on.
     */
    private String dotsText = "";

    @Override
    public void initData() {
        assert getArguments() != null;
        goods = (BynGoodsDetailModelV3) getArguments().getSerializable("0");
        initExtras(getArguments());
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        tipsView = v.findViewById(R.id.tips);
        mallIconView = v.findViewById(R.id.mallIcon);
        mallTipsView = v.findViewById(R.id.mallTips);
        earningsLayout = v.findViewById(R.id.earningsLin);
        earningsPriceView = v.findViewById(R.id.earningsPrice);
        couponsLayout = v.findViewById(R.id.couponsLin);
        couponsPriceView = v.findViewById(R.id.couponsPrice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transform_fragment;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initListeners() {
        showMallIcon();
        showTips();
        showEarnings();
        showCoupons();
        jumpToTarget();
    }

    @Override
    public void handleEvent(Object value) {

    }

    private void showMallIcon() {
        // A zero resource id from BynUtils is treated as "no platform icon", so the app icon is
        // shown instead.
        if (getMallIcon() == 0) {
            mallIconView.setImageResource(R.mipmap.app_icon);
        } else {
            mallIconView.setImageResource(getMallIcon());
        }
    }

    private void showTips() {
        // A null or empty tip hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(getTipText())) {
            tipsView.setText(getTipText());
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        mallTipsView.setText(getMallName());
        startDotsAnimation();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    private void startDotsAnimation() {
        // Ticks every 300 ms for at most 60 s. If the page is still open at the end, an error
        // toast shows and the page closes. The onDestroy() override cancels the timer.
        dotsTimer = new CountDownTimer((long) (60000), 300) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // With a 300 ms interval, tick 1 shows the name alone, tick 2 the name plus ".",
                // tick 3 "..", tick 4 "...", and tick 5 wraps back to the name alone.
                mallTipsView.setText(getMallName() + dotsText);
                switch (dotsText) {
                    case "":
                        dotsText = ".";
                        break;
                    case ".":
                        dotsText = "..";
                        break;
                    case "..":
                        dotsText = "...";
                        break;
                    case "...":
                        dotsText = "";
                        break;
                }
            }

            @Override
            public void onFinish() {
                showToast("获取数据错误");
                finishActivity();
            }
        };
        dotsTimer.start();
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    protected int getMallIcon() {
        return BynUtils.getPlatformIcon(goods.getPlatform_id(), goods.isIs_tmall());
    }

    protected String getMallName() {
        String name = BynUtils.getMallName(goods.getPlatform_id(), goods.isIs_tmall());
        // Example: a mall name of "天猫" gives "正在跳转淘宝". Any other name is kept as it is and only
        // gets the prefix.
        name = "正在跳转" + (name.equals("天猫") ? "淘宝" : name);
        return name;
    }

    protected String getTipText() {
        return "注意不要使用红包、集分宝下单，会无收益哦！";
    }

    /**
     * Empty by default. It is the last call in initListeners, so overrides run after all rows are
     * filled.
     */
    public void jumpToTarget() {
    }

    @SuppressLint("SetTextI18n")
    private void showEarnings() {
        try {
            // tk_rate is turned into text and parsed as a float. A parse failure, or any other
            // exception, lands in the catch, which hides the earnings row and toasts the exception
            // message.
            int availableAmount = ConfigUtils.getAvailableAmount(getContext(), goods.getFl_commission(), goods.getFl_commission_amount(), "" + goods.getDiscount_price(), Float.parseFloat("" + goods.getTk_rate()));
            // A zero or negative amount hides the row. A positive amount is formatted by
            // ConfigUtils.
            if (availableAmount <= 0) {
                earningsLayout.setVisibility(View.GONE);
            } else {
                earningsLayout.setVisibility(View.VISIBLE);
                earningsPriceView.setText(ConfigUtils.formatPrice(getContext(), availableAmount));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            earningsLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showCoupons() {
        // The coupon amount is passed to isEmptyAmount as a string. The row is shown, with the
        // prefix "¥ ", only when that check reports a non-empty amount.
        if (!BynUtils.isEmptyAmount(goods.getCoupon_money() + "")) {
            couponsLayout.setVisibility(View.VISIBLE);
            couponsPriceView.setText("¥ " + goods.getCoupon_money());
        } else {
            couponsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initListeners has created the timer.
        if (dotsTimer != null) {
            dotsTimer.cancel();
        }
    }

    /**
     * An empty hook, called at the end of initData with the same arguments. Subclasses read their
     * own extra keys here.
     */
    protected void initExtras(Bundle arguments) {

    }
}
