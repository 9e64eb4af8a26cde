/*
 * Every callback has an empty default, so an implementer overrides only the taps it handles and
 * the rest are dropped. CPSBaseView holds one listener and calls onTargetClick from each target
 * item it builds.
 */
package com.rennolix.tjp.decoration.listener;

import android.widget.FrameLayout;

import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;

/**
 * The taps of the decoration components, which the decorated page routes to its screens.
 */
public interface DecorationActionListener {
    default void onSearchClick(String type) {
    }

    default void onCategoryClick() {
    }

    default void onClassifyClick() {
    }

    default void onMessageClick() {
    }

    default void onRefresh() {
    }

    default void onCouponClick(int position, BynCouponModelV3 goodsModel) {
    }

    default void onGoodsClick(int position, BynGoodsModelV3 goodsModel) {
    }

    default void onLinkClick(int position, String link) {
    }

    default void onMiniProgramClick(int position, String mini_id, String mini_route) {
    }

    /**
     * CPSBaseView.createTargetItem fills target_type, target_login and target_data from the item's
     * app_data.
     */
    default void onTargetClick(int position, String img_url, int target_type, int target_login, Object target_data) {
    }

    default void onLoginClick(int position) {
    }

    default void onFlashSalesClick() {
    }

    /**
     * Takes the yz GoodsDataModel, not BynGoodsModelV3 as onGoodsClick does.
     */
    default void onGoodsInfoClick(int position, GoodsDataModel goodsModel) {
    }

    default void onLayoutChanged(String img_url, String bgColor, FrameLayout bgView) {
    }
}
