/*
 * Detail page for platform 2 goods, built on GoodsDetailFragment. It takes the platform model from
 * argument key "1", keeps the web section hidden, and shows the goods images in a vertical list
 * instead. The recommendation area is filled with an empty list rather than requested. Buying and
 * sharing both require login: buying re-requests the detail and opens TransformActivity, and
 * sharing opens ShareGoodsActivity.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.adapter.goods.GoodsImageAdapter;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.PddDetailApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PddGoodsDetailFragment extends GoodsDetailFragment {
    private LinearLayoutManager layoutManager;
    private BynPDDGoodsDetailModelV3 pddGoods;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Placed under key "1" by GoodsInfoFragment.showDetailFragment, next to the generic detail
        // under key "0".
        pddGoods = (BynPDDGoodsDetailModelV3) arguments.getSerializable("1");
        layoutManager = new LinearLayoutManager(getContext());
        // This vertical layout is used by the image list in setGoodsWebRecyclerVisibility.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    protected void loadRecommendGoods() {
        // A payload with null items renders the goods list without making any recommendation
        // request.
        BynGoodsData goodsData = new BynGoodsData();
        goodsData.setItems(null);
        showGoodsList(gson.toJson(goodsData));
    }

    @Override
    protected void setWebVisibility(int type) {
        // Always hidden, whatever type is passed.
        super.setWebVisibility(View.GONE);
    }

    @Override
    protected void setGoodsWebRecyclerVisibility(int type) {
        // The base implementation is not called, so visibility is set only here. The cover serves
        // as the fallback when there is no image list.
        List<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(pddGoods.getCover_image())) {
            imgs.add(pddGoods.getCover_image());
        }
        // Non-empty images replace the cover: cover A with images [B, C] gives [B, C], and an
        // empty result hides the recycler.
        if (pddGoods.getImages() != null && !pddGoods.getImages().isEmpty()) {
            imgs.clear();
            imgs = pddGoods.getImages();
        }
        // Failures, such as requireContext() on a detached fragment, hide the section and show the
        // message in a toast.
        try {
            if (imgs != null && !imgs.isEmpty()) {
                goodsWebLayout.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setLayoutManager(layoutManager);
                GoodsImageAdapter dataAdapter = new GoodsImageAdapter(requireContext(), imgs, imageSaveCallback);
                goodsWebRecyclerView.setAdapter(dataAdapter);
                bindShowHideToggle(goodsWebRecyclerView);
            } else {
                goodsWebRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            goodsWebLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBuyClick() {
        // Guests go to the login screen without any request being made.
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            // Re-requests the detail with an empty activity id. goodsDetail and pddGoods are both
            // decoded as the platform model from the same JSON, then passed to TransformActivity
            // under keys "0" and "1".
            PddDetailApi.getInstance(getContext()).request(goodsDetail.getItem_id(),
                    goodsDetail.getPlatform_id(), "", new BynRequestCallback() {
                        @Override
                        public void onSuccess(String requestId, BynBaseModel baseModel) {
                            goodsDetail = gson.fromJson(baseModel.data, BynPDDGoodsDetailModelV3.class);
                            pddGoods = gson.fromJson(baseModel.data, BynPDDGoodsDetailModelV3.class);
                            Map<String, Object> extrasFor = new HashMap<>();
                            extrasFor.put("0", goodsDetail);
                            extrasFor.put("1", pddGoods);
                            launchActivityWithExtras(TransformActivity.class, false, extrasFor);
                        }

                        @Override
                        public void onError(int statusCode, String msg) {
                            // Request errors appear as a toast, while empty results do nothing.
                            showToast(msg);
                        }

                        @Override
                        public void onEmpty(String requestId) {

                        }

                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onRequestComplete() {

                        }
                    });
        }
    }

    @Override
    protected void onShareClick() {
        // The base share handling runs before the login check.
        super.onShareClick();
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            Map<String, Object> extrasFor = new HashMap<>();
            extrasFor.put("0", goodsDetail);
            extrasFor.put("1", pddGoods);
            launchActivityWithExtras(ShareGoodsActivity.class, false, extrasFor);
        }
    }
}
