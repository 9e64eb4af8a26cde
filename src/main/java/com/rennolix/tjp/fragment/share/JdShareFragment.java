package com.rennolix.tjp.fragment.share;

import android.text.TextUtils;

import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

/**
 * 京东详情分享
 */
public class JdShareFragment extends ShareGoodsFragment {
    private BynJDGoodsDetailModelV3 jdGoodsDetail;

    @Override
    public void initData() {
        super.initData();
        jdGoodsDetail = (BynJDGoodsDetailModelV3) getArguments().getSerializable("1");
    }


    @Override
    public void dismissDialog() {
        recommendTexts.add("");

        if (jdGoodsDetail.getFl_commission_amount() > 0) {
            recommendTexts.add("");
        }
        if (!TextUtils.isEmpty(ConfigUtils.getUserToken(getContext()))) {
            recommendTexts.add("");
        }
        recommendTexts.add("");
    }

    @Override
    public void buildShareText() {
        StringBuilder shareText = new StringBuilder();

        if (recommendAdapter.getCheckedStates().get("") != null && recommendAdapter.getCheckedStates().get("") == true) {
            shareText.append(jdGoodsDetail.getTitle()).append("\n");
        }
        if (!BynUtils.isEmptyAmount(jdGoodsDetail.getCoupon_money() + "")) {
            shareText.append("").append(jdGoodsDetail.getPrice()).append("").append("\n");
        }
        shareText.append("").append(jdGoodsDetail.getDiscount_price()).append("").append("\n");

        if (recommendAdapter.getCheckedStates().get("") != null && recommendAdapter.getCheckedStates().get("") == true) {

            shareText.append("").append(getString(com.chaohuicai.tjp.R.string.app_name)).append("").append(BynUtils.formatPrice(jdGoodsDetail.getFl_commission_amount())).append("").append("\n");
        }

        if (recommendAdapter.getCheckedStates().get("") != null && recommendAdapter.getCheckedStates().get("") == true) {
            shareText.append("--------------------").append("\n");
            shareText.append("").append(ConfigUtils.getAccountId(getContext())).append("\n");
        }

        if (recommendAdapter.getCheckedStates().get("") != null && recommendAdapter.getCheckedStates().get("") == true) {
            shareText.append("--------------------").append("\n");
            shareText.append("").append(getShareUrl());
        }

        recommendInfoText.setText(shareText);
    }

    @Override
    public String getShareUrl() {
        return jdGoodsDetail.getCoupon_click_url();
    }


}
