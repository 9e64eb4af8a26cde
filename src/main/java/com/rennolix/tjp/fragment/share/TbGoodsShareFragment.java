package com.rennolix.tjp.fragment.share;

import android.text.TextUtils;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

/**
 * Uses the same option scheme as the PDD share panel. It adds a formatted tkl block and a link
 * built from string resources.
 */
public class TbGoodsShareFragment extends ShareGoodsFragment {
    private BynTBGoodsDetailModelV3 goodsModel;

    @Override
    public void initData() {
        super.initData();
        // The cast throws ClassCastException if key "1" holds another model type.
        goodsModel = (BynTBGoodsDetailModelV3) getArguments().getSerializable("1");
    }

    @Override
    public void initShareOptions() {
        recommendTexts.add("标题");
        if(goodsModel.getFl_commission_amount()>0) {
            recommendTexts.add("收益");
        }
        if(!TextUtils.isEmpty(ConfigUtils.getUserToken(getActivity()))) {
            recommendTexts.add("邀请码");
        }
        recommendTexts.add("链接");
    }

    @Override
    public void buildShareText() {
        StringBuilder stringBuilder = new StringBuilder();
        // A label that was never offered maps to null, so it is checked before booleanValue() to
        // avoid a NullPointerException.
        if (recommendAdapter.getSelectedMap().get("标题") != null && recommendAdapter.getSelectedMap().get("标题").booleanValue()) {
            stringBuilder.append(goodsModel.getTitle());
            stringBuilder.append("\n");
        }
        String couponRedeem = goodsModel.getCoupon_money() + "";
        if (!BynUtils.isEmptyAmount(couponRedeem)) {
            stringBuilder.append("【在售价】");
            stringBuilder.append(goodsModel.getPrice());
            stringBuilder.append("元");
            stringBuilder.append("\n");
        }
        stringBuilder.append("【到手价】");
        stringBuilder.append( goodsModel.getDiscount_price());
        stringBuilder.append("元");
        stringBuilder.append("\n");
        if (recommendAdapter.getSelectedMap().get("收益") != null && recommendAdapter.getSelectedMap().get("收益").booleanValue()) {
            stringBuilder.append("【用");
            stringBuilder.append(getString(com.chaohuicai.tjp.R.string.app_name));
            stringBuilder.append("再省】");
            stringBuilder.append(BynUtils.formatPrice(goodsModel.getFl_commission_amount()));
            stringBuilder.append("元");
            stringBuilder.append("\n");
        }
        if (recommendAdapter.getSelectedMap().get("邀请码") != null && recommendAdapter.getSelectedMap().get("邀请码").booleanValue()) {
            stringBuilder.append("--------------------");
            stringBuilder.append("\n");
            stringBuilder.append("【下载APP】");
            stringBuilder.append(ConfigUtils.getAccountId(getContext()));
            stringBuilder.append("\n");
            stringBuilder.append("【邀请码】");
            stringBuilder.append(ConfigUtils.getUserToken(getContext()));
            stringBuilder.append("\n");
        }
        // The tkl block is added whenever formatTkl returns non-empty text. It has no entry in the
        // selection map, so the user cannot turn it off.
        if(!TextUtils.isEmpty(BynUtils.formatTkl(goodsModel.getTkl()))) {
            stringBuilder.append("--------------------");
            stringBuilder.append("\n");
            stringBuilder.append(BynUtils.formatTkl(goodsModel.getTkl()));
        }
        if (recommendAdapter.getSelectedMap().get("链接") != null && recommendAdapter.getSelectedMap().get("链接").booleanValue()) {
            // The tkl block ends without a newline, so the link block opens with one.
            stringBuilder.append("\n");
            stringBuilder.append("--------------------");
            stringBuilder.append("\n");
            stringBuilder.append("【商品链接】");
            stringBuilder.append(getShareUrl());
        }
        recommendInfoText.setText(stringBuilder);
    }

    @Override
    public String getShareUrl() {
        // Arguments fill yz_goods_info_url in this order: domain, yz_i, item id, the literal 1,
        // then getShareParam(). Their order must match the placeholders in that resource.
        return String.format(getContext().getResources().getString(R.string.yz_goods_info_url),
                getContext().getResources().getString(R.string.yz_domain),
                getContext().getResources().getString(R.string.yz_i),
                goodsModel.getItem_id(),
                1,
                getShareParam());
    }
}
