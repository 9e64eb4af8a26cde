/*
 * Shows the details of one coupon order: the goods name and a list of the coupons it contains,
 * each with a copy action. The order arrives as a serializable extra under key "0", which is the
 * key CouponOrderActivity uses when it opens this screen, and bindData fills the views from it
 * once in onCreate. Copying a coupon's text puts it on the clipboard and confirms this with a
 * toast.
 */
package com.rennolix.tjp.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.yunzhong.adapter.coupon.CouponAdapter;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponUseModel;

import java.lang.reflect.Type;

public class CouponUseInfoActivity extends BaseActivity {

    /**
     * Set from the launching intent; it is null if the extra is missing or is not present under
     * key "0".
     */
    private YzCouponUseModel couponUseModel;
    private TextView goodsNameView;
    private RecyclerView recyclerView;

    private Type listType = new TypeToken<YzCouponUseModel>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponUseModel = (YzCouponUseModel) getIntent().getSerializableExtra("0");
        // Runs after super.onCreate, and reads goodsNameView and recyclerView.
        bindData();
    }

    @Override
    public void initData() {
        setContentView(R.layout.coupon_use_info_activity);
    }

    @Override
    public void initViews() {
        setTitle("卡券信息");
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        goodsNameView = findViewById(R.id.goodsName);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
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

    /**
     * The goods name is set first, so an order with no coupon info still shows its name, and the
     * list simply gets no adapter or layout manager.
     */
    private void bindData() {
        // A missing order shows an error toast and leaves the screen open with empty views.
        if (couponUseModel == null) {
            showToast("数据错误，请联系客服。");
            return;
        }
        goodsNameView.setText(couponUseModel.getGoods_name());
        // Both the coupon info and its coupon list are checked, because either one being null
        // would make the adapter receive null.
        if (couponUseModel.getCoupon_info() == null ||
                couponUseModel.getCoupon_info().getCoupons() == null) {
            return;
        }
        CouponAdapter adapter = new CouponAdapter(CouponUseInfoActivity.this,
                couponUseModel.getCoupon_info().getCoupons(), copyListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A field initializer runs when the activity is constructed, so this listener is already set
     * by the time bindData uses it in onCreate, even though it is declared later in the class.
     */
    public CouponAdapter.OnCouponCopyListener copyListener = new CouponAdapter.OnCouponCopyListener() {
        @Override
        public void onCopyClick(int position, String txt) {
            // The success toast appears only when the copy reports true.
            if (BynUtils.copyToClipboard(CouponUseInfoActivity.this, txt)) {
                showToast("复制成功");
            }
        }
    };
}
