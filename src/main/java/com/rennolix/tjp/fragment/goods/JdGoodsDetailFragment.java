/*
 * Detail page for platform 3 goods, built on GoodsDetailFragment. It reads the platform model from
 * argument key "1" and always hides the web section, listing the goods images vertically in its
 * place. The recommendation area gets an empty list and nothing is requested for it. Buying
 * requires login and re-requests the promotion data before opening TransformActivity with both
 * models; sharing also requires login and opens ShareGoodsActivity with the models already held.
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
import com.rennolix.tjp.biyingniao.api.goods.request.BynJdPromoteApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdGoodsDetailFragment extends GoodsDetailFragment {
    private LinearLayoutManager layoutManager;
    private BynJDGoodsDetailModelV3 jdGoods;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // GoodsInfoFragment.showDetailFragment places this model here alongside the generic detail
        // under key "0".
        jdGoods = (BynJDGoodsDetailModelV3) arguments.getSerializable("1");
        layoutManager = new LinearLayoutManager(getContext());
        // This vertical manager is reused by the image list in setGoodsWebRecyclerVisibility.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    protected void loadRecommendGoods() {
        // Requests no recommendations: this renders the goods list from a payload whose items are
        // null.
        BynGoodsData goodsData = new BynGoodsData();
        goodsData.setItems(null);
        showGoodsList(gson.toJson(goodsData));
    }

    @Override
    protected void showGoodsList(String data) {
        super.showGoodsList(data);
    }

    @Override
    protected void setWebVisibility(int type) {
        // The passed type is ignored, so the web section is always hidden.
        super.setWebVisibility(View.GONE);
    }


    @Override
    protected void setGoodsWebRecyclerVisibility(int type) {
        // The base handling runs first; the image list below then sets its own visibility.
        super.setGoodsWebRecyclerVisibility(type);
        List<String> imgs = new ArrayList<>();
        // The cover alone is the fallback list.
        if (!TextUtils.isEmpty(jdGoods.getCover_image())) {
            imgs.add(jdGoods.getCover_image());
        }
        // A non-empty images list replaces the cover entirely. Cover A with images [B, C] gives
        // [B, C]; cover A with no images gives [A]; neither gives an empty list, and the recycler
        // is hidden.
        if (jdGoods.getImages() != null && !jdGoods.getImages().isEmpty()) {
            imgs.clear();
            imgs = jdGoods.getImages();
        }
        // Any exception while building the list, including requireContext() throwing on a detached
        // fragment, hides the whole section and shows its message in a toast.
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
        // Guests are sent to the login screen and nothing is requested.
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            // Fetches fresh promotion data with an empty activity id. On success, the generic
            // detail and the platform model are both replaced from the same JSON, then passed to
            // TransformActivity under keys "0" and "1".
            BynJdPromoteApi.getInstance(getContext()).request(goodsDetail.getItem_id(),
                    goodsDetail.getPlatform_id(), "", new BynRequestCallback() {
                        @Override
                        public void onSuccess(String requestId, BynBaseModel baseModel) {
                            goodsDetail = gson.fromJson(baseModel.data, BynGoodsDetailModelV3.class);
                            jdGoods = gson.fromJson(baseModel.data, BynJDGoodsDetailModelV3.class);
                            Map<String, Object> extrasFor = new HashMap<>();
                            extrasFor.put("0", goodsDetail);
                            extrasFor.put("1", jdGoods);
                            launchActivityWithExtras(TransformActivity.class, false, extrasFor);
                        }

                        // Errors and empty results are not reported, so a failed request leaves
                        // the click with no visible effect.
                        @Override
                        public void onError(int statusCode, String msg) {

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
        // The base share handling runs before the login check, for guests too.
        super.onShareClick();
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            Map<String, Object> extrasFor = new HashMap<>();
            extrasFor.put("0", goodsDetail);
            extrasFor.put("1", jdGoods);
            launchActivityWithExtras(ShareGoodsActivity.class, false, extrasFor);
        }
    }
}
