package com.rennolix.tjp.fragment.share;

import android.text.TextUtils;

import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

/**
 * Share panel for one goods model. The labels added in initShareOptions are the same keys that
 * buildShareText looks up in the selection map.
 */
public class PddGoodsShareFragment extends ShareGoodsFragment {
    private BynPDDGoodsDetailModelV3 goodsModel;

    @Override
    public void initData() {
        super.initData();
        // The cast throws ClassCastException if key "1" holds another model type, and both methods
        // below dereference goodsModel.
        goodsModel = (BynPDDGoodsDetailModelV3) getArguments().getSerializable("1");
    }

    @Override
    public void initShareOptions() {
        recommendTexts.add("标题");
        // "收益" is offered only for a positive commission, so a zero or negative amount leaves that
        // option out.
        if(goodsModel.getFl_commission_amount()>0) {
            recommendTexts.add("收益");
        }
        // The invite option appears only when a non-empty user token is stored.
        if(!TextUtils.isEmpty(ConfigUtils.getUserToken(getContext()))) {
            recommendTexts.add("邀请码");
        }
        recommendTexts.add("链接");
    }

    @Override
    public void buildShareText() {
        StringBuilder stringBuilder = new StringBuilder();
        // get() returns null for a label that was never offered, so the null check must run before
        // unboxing.
        if (recommendAdapter.getSelectedMap().get("标题") != null && recommendAdapter.getSelectedMap().get("标题")) {
            stringBuilder.append(goodsModel.getTitle());
            stringBuilder.append("\n");
        }
        String couponRedeem = goodsModel.getCoupon_money()+"";
        // A coupon amount whose string form isn't zero adds the list price above the final price.
        if (!BynUtils.isEmptyAmount(couponRedeem)) {
            stringBuilder.append("【在售价】");
            stringBuilder.append(goodsModel.getPrice());
            stringBuilder.append("元");
            stringBuilder.append("\n");
        }
        // The final price line is always written, whatever the user selected.
        stringBuilder.append("【到手价】");
        stringBuilder.append(goodsModel.getDiscount_price());
        stringBuilder.append("元");
        stringBuilder.append("\n");
        if (recommendAdapter.getSelectedMap().get("收益") != null && recommendAdapter.getSelectedMap().get("收益")) {
            stringBuilder.append("【用");
            stringBuilder.append(getString(com.chaohuicai.tjp.R.string.app_name));
            stringBuilder.append("再省】");
            stringBuilder.append(BynUtils.formatPrice(goodsModel.getFl_commission_amount()));
            stringBuilder.append("元");
            stringBuilder.append("\n");
        }
        if (recommendAdapter.getSelectedMap().get("邀请码") != null && recommendAdapter.getSelectedMap().get("邀请码")) {
            stringBuilder.append("--------------------");
            stringBuilder.append("\n");
            stringBuilder.append("【下载APP】");
            stringBuilder.append(ConfigUtils.getAccountId(getContext()));
            stringBuilder.append("\n");
            stringBuilder.append("【邀请码】");
            stringBuilder.append(ConfigUtils.getUserToken(getContext()));
            stringBuilder.append("\n");
        }
        if (recommendAdapter.getSelectedMap().get("链接") != null && recommendAdapter.getSelectedMap().get("链接")) {
            stringBuilder.append("--------------------");
            stringBuilder.append("\n");
            stringBuilder.append("【商品链接】");
            stringBuilder.append("");
        }
        recommendInfoText.setText(stringBuilder);
    }

    @Override
    public String getShareUrl() {
        return goodsModel.getCoupon_click_url();
    }
}
