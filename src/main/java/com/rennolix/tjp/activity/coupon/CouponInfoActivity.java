/*
 * Shows one coupon with its SKUs and lets the user pick a SKU, set a quantity and buy it. onCreate
 * reads the coupon id and brand logo and starts loadCoupon. The JSON reply is parsed in
 * bindCoupon, which hands the first SKU to showSku, and later SKU taps reach showSku through
 * skuSelectListener. selectedSku, quantity and rechargeAccount are shared state read by the
 * quantity buttons and by buyCoupon. Direct-recharge SKUs (type 1) need an account, which comes
 * back through onActivityResult before placeOrder sends the order and opens the payment page.
 */
package com.rennolix.tjp.activity.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.coupon.CouponSkuAdapter;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.service.coupon.BynCouponApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponSkuModelV3;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.equity.EquityApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponPlaceOrderModel;
import com.rennolix.tjp.yunzhong.pay.YzPayH5Activity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 卡券详情
 */
public class CouponInfoActivity extends BaseActivity implements View.OnClickListener {
    //卡券id
    private int couponId;
    //卡券Logo
    private String logoUrl;
    //屏幕显示信息
    private DisplayMetrics displayMetrics;
    //屏幕显示宽度
    private float screenWidth;
    //卡券对象类型
    private Type couponType = new TypeToken<BynCouponModelV3>() {
    }.getType();
    //卡券对象
    private BynCouponModelV3 coupon;
    //选择Sku
    private BynCouponSkuModelV3 selectedSku;
    //选购数量
    private int quantity;
    //充值账户
    private String rechargeAccount;

    private SimpleDraweeView iconView, brandIcon;
    private TextView nameView, salePriceView, facePriceView, quantityView, instructionView, useNoticeView, skuCountView;
    private Button addButton, lessenButton, buyButton;

    private LinearLayout skuLayout, instructionLayout, homeButton, orderButton;
    //sku数据适配器
    private CouponSkuAdapter skuAdapter;
    //sku列表
    private RecyclerView skuRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Key "0" is the coupon id (0 when absent) and key "1" is the brand logo path shown in
        // brandIcon.
        couponId = getIntent().getIntExtra("0", 0);
        logoUrl = getIntent().getStringExtra("1");
        displayMetrics = getResources().getDisplayMetrics();
        // The screen width in pixels sizes the square product image in showSku.
        screenWidth = displayMetrics.widthPixels;
        super.onCreate(savedInstanceState);
        // Started after super.onCreate; its success path writes to views such as brandIcon, which
        // must be assigned by then.
        loadCoupon();
    }

    @Override
    public void initData() {
        setContentView(R.layout.coupon_info_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("卡券详情");
        iconView = findViewById(R.id.couponIcon);
        skuLayout = findViewById(R.id.skuLin);
        skuCountView = findViewById(R.id.skuCount);
        skuRecycler = findViewById(R.id.skuRecyclerView);
        brandIcon = findViewById(R.id.couponBrandIcon);
        nameView = findViewById(R.id.couponName);
        salePriceView = findViewById(R.id.couponSalePrice);
        facePriceView = findViewById(R.id.couponFacePrice);
        addButton = findViewById(R.id.addBtn);
        lessenButton = findViewById(R.id.lessenBtn);
        quantityView = findViewById(R.id.couponQuantity);
        instructionLayout = findViewById(R.id.couponInstructionLin);
        instructionView = findViewById(R.id.couponInstruction);
        useNoticeView = findViewById(R.id.couponUseNotice);
        homeButton = findViewById(R.id.couponHomeBtn);
        orderButton = findViewById(R.id.couponOrderBtn);
        buyButton = findViewById(R.id.buyBtn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuRecycler.setLayoutManager(layoutManager);
        // The starting quantity comes from the text in the layout, which must parse as an integer
        // or parseInt throws.
        quantity = Integer.parseInt(quantityView.getText().toString().trim());
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        addButton.setOnClickListener(this);
        lessenButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        useNoticeView.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each registered view id maps to one action; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.addBtn:
                increaseQuantity();
                break;
            case R.id.lessenBtn:
                decreaseQuantity();
                break;
            case R.id.couponHomeBtn:
                launchActivity(CouponIndexActivity.class);
                break;
            case R.id.couponOrderBtn:
                launchActivity(CouponOrderActivity.class);
                break;
            case R.id.buyBtn:
                buyCoupon();
                break;
            case R.id.couponUseNotice:
                copyUseNotice();
                break;
            default:
                break;
        }
    }

    /**
     * 获取卡券详情
     */
    private void loadCoupon() {
        showLoading("加载中...");
        // onFailure stays silent, onError shows the server message, and onFinish hides the loading
        // dialog in either case; on success the raw data string goes to bindCoupon.
        BynCouponApi.getInstance(this).fetchCoupon(couponId, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, BynBaseModel baseModel) {
                bindCoupon(baseModel.data);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 绑定卡券数据
     *
     * @param data JSON格式的卡券
     */
    @SuppressLint("SetTextI18n")
    private void bindCoupon(String data) {
        // The brand logo is set before the SKU check, so it appears even when the coupon has no
        // SKUs.
        brandIcon.setImageURI(Uri.parse(BynUtils.getImageUrl(logoUrl)));
        coupon = gson.fromJson(data, couponType);
        // With no SKUs, selectedSku stays null and buying and quantity changes are disabled;
        // nothing further is bound.
        if (coupon.getSkus() == null || coupon.getSkus().isEmpty()) {
            skuLayout.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            addButton.setEnabled(false);
            lessenButton.setEnabled(false);
            return;
        }
        // A single SKU needs no selector, so the row is hidden and no adapter is built; with 3
        // SKUs the row is shown and reads "3种规格".
        if (coupon.getSkus() != null && coupon.getSkus().size() == 1) {
            skuLayout.setVisibility(View.GONE);
        } else {
            skuLayout.setVisibility(View.VISIBLE);
            skuCountView.setText(coupon.getSkus().size() + "种规格");
            // The adapter is created only once; a later bindCoupon call would keep the first
            // adapter and its list.
            if (skuAdapter == null) {
                skuAdapter = new CouponSkuAdapter(this, coupon.getSkus(), coupon, skuSelectListener);
                skuRecycler.setAdapter(skuAdapter);
            }
        }
        // The first SKU is shown by default, which also sets selectedSku.
        showSku(coupon.getSkus().get(0));
    }

    /**
     * 切换选中的sku
     *
     * @param item 要切换的sku对象
     */
    @SuppressLint("SetTextI18n")
    private void showSku(BynCouponSkuModelV3 item) {
        this.selectedSku = item;
        // Direct-recharge SKUs allow one unit per purchase, so switching to one clamps the
        // quantity: a quantity of 3 becomes 1 and the label is updated.
        if (item.getType() == 1 && quantity > 1) {
            quantity = 1;
            quantityView.setText(String.valueOf(quantity));
        }
        // Makes the image square at screen width; a 1080 px wide screen gives a 1080×1080 image.
        iconView.setLayoutParams(new LinearLayout.LayoutParams((int) screenWidth, (int) screenWidth));
        // Falls back to the coupon's own logo when the SKU has none.
        iconView.setImageURI(Uri.parse(BynUtils.getImageUrl(TextUtils.isEmpty(item.getLogo()) ? coupon.getLogo() : item.getLogo())));
        nameView.setText(item.getName());
        salePriceView.setText("¥" + item.getSale_price());
        facePriceView.setText("官方价¥" + item.getFace_price());
        if (TextUtils.isEmpty(item.getInstruction())) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionView.setText(Html.fromHtml(item.getInstruction()));
        }
        // An empty use notice is replaced with a placeholder, which copyUseNotice would then copy.
        useNoticeView.setText(TextUtils.isEmpty(item.getUse_notice()) ? "暂无使用须知" : Html.fromHtml(item.getUse_notice()));
        // Status 2 disables buying and quantity changes; any other status re-enables them, so
        // picking another SKU can turn the buttons back on.
        if (item.getStatus() == 2) {
            buyButton.setEnabled(false);
            addButton.setEnabled(false);
            lessenButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
            addButton.setEnabled(true);
            lessenButton.setEnabled(true);
        }
    }

    /**
     * sku按下时候切换规格
     */
    private CouponSkuAdapter.SkuSelectListener skuSelectListener = new CouponSkuAdapter.SkuSelectListener() {
        @Override
        public void onSkuSelected(int position, BynCouponSkuModelV3 item) {
            // Marks the row as selected in the adapter before rebinding the details; skuAdapter is
            // set here because taps only come from the adapter created in bindCoupon.
            skuAdapter.setSelectedPosition(position);
            showSku(item);
        }
    };

    /**
     * 增加卡券数量，直充类型每次购买最大为1
     */
    private void increaseQuantity() {
        // Only type-1 SKUs are capped; other types have no upper limit here, and before a SKU is
        // selected (selectedSku null) the increase goes through.
        if (selectedSku != null && selectedSku.getType() == 1) {
            showToast("直充类型每次最大购买数为1");
            return;
        }
        quantity++;
        quantityView.setText(String.valueOf(quantity));
    }

    /**
     * 减少卡券数量
     */
    private void decreaseQuantity() {
        // Quantity never drops below 1; at 1 the tap is ignored.
        if (quantity == 1) {
            return;
        }
        quantity--;
        quantityView.setText(String.valueOf(quantity));
    }

    /**
     * 发起购买
     */
    private void buyCoupon() {
        // coupon stays null until bindCoupon parses a reply, for example when the load failed.
        if (coupon == null) {
            showToast("商品不存在");
            return;
        }
        if (!isLoggedIn()) {
            showToast(getString(R.string.coupon_login_hint));
            return;
        }
        // Type-2 orders go straight through without a recharge account. A type-1 SKU with no
        // account first opens CouponRechargeAccountActivity under request code 1000, whose result
        // lands in onActivityResult.
        if (selectedSku != null && selectedSku.getType() == 2) {
            placeOrder();
        } else if (selectedSku != null && selectedSku.getType() == 1 && TextUtils.isEmpty(rechargeAccount)) {
            launchActivityForResult(1000, CouponRechargeAccountActivity.class);
        } else {
            // Reached, for example, by a type-1 SKU that already has an account: the dialog shows
            // it, "修改" reopens the account screen to change it, and "确定" places the order.
            showConfirmDialog("提示", "确定充值-账户【" + rechargeAccount + "】", "修改", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    resetAndDismiss();
                    launchActivityForResult(1000, CouponRechargeAccountActivity.class);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    resetAndDismiss();
                    placeOrder();
                }
            });
        }
    }

    /**
     * 提交卡券订单
     */
    private void placeOrder() {
        showLoading("提交中...");
        // Sends the coupon id, SKU id, current quantity and recharge account, plus the selected
        // SKU's face, sale and cost prices converted to strings.
        EquityApi.getInstance(this).placeOrder(coupon.getId(), selectedSku.getId(), quantity, rechargeAccount, String.valueOf(selectedSku.getFace_price()), String.valueOf(selectedSku.getSale_price()), String.valueOf(selectedSku.getCost_price()), new ApiCallback() {
            @Override
            public void onSuccess(String url, YzBaseModel baseModel) {
                // The order id and order number from the reply are passed to the payment page
                // under keys "0" and "1".
                YzCouponPlaceOrderModel orderModel = gson.fromJson(baseModel.data, YzCouponPlaceOrderModel.class);
                Map<String, Object> map = new HashMap<>();
                map.put("0", orderModel.getOrder_id());
                map.put("1", orderModel.getOrder_no());
                launchActivityWithExtras(YzPayH5Activity.class, false, map);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 复制使用须知
     */
    private void copyUseNotice() {
        // Copies the text as displayed, after HTML rendering; the toast appears only when the copy
        // reports success.
        if (BynUtils.copyToClipboard(this, useNoticeView.getText().toString().trim())) {
            showToast("复制成功");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result with request code 1000 and a data Intent. The account is
        // stored from key "0", but no order is placed, so the user has to press buy again.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            rechargeAccount = data.getStringExtra("0");
            // An empty result leaves rechargeAccount empty, so the next buy reopens the account
            // screen.
            if (TextUtils.isEmpty(rechargeAccount)) {
                showToast("充值账户不能为空");
                return;
            }
        }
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
