package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.adapter.goods.GoodsImageAdapter;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail page for goods with platform id 1. Argument "1" must hold the TB model, because it
 * supplies the activity id and images.
 */
public class TbGoodsDetailFragment extends GoodsDetailFragment {

    private LinearLayoutManager layoutManager;

    private BynTBGoodsDetailModelV3 tbGoods;

    @Override
    protected void onInitData(Bundle arguments) {
        super.onInitData(arguments);
        // If anything other than the TB model is stored under key "1", this cast throws
        // ClassCastException.
        tbGoods = (BynTBGoodsDetailModelV3) arguments.getSerializable("1");
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    @Override
    protected void onBuyClick() {
        // Unlike the JD and PDD pages, the base click handling runs before the login check.
        super.onBuyClick();
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            // Only this platform sends the model's activity id with the request. On success both
            // models are reparsed from the response and passed on under "0"/"1".
            BynGoodsApi.getInstance(getContext()).request(goodsDetail.getItem_id(),
                    goodsDetail.getPlatform_id(), tbGoods.getActivity_id(), new BynRequestCallback() {
                        @Override
                        public void onSuccess(String requestId, BynBaseModel baseModel) {
                            goodsDetail = gson.fromJson(baseModel.data, BynGoodsDetailModelV3.class);
                            tbGoods = gson.fromJson(baseModel.data, BynTBGoodsDetailModelV3.class);
                            Map<String, Object> extrasFor = new HashMap<>();
                            extrasFor.put("0", goodsDetail);
                            extrasFor.put("1", tbGoods);
                            launchActivityWithExtras(TransformActivity.class, false, extrasFor);
                        }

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
    protected void setWebVisibility(int type) {
        // The requested visibility is ignored, and the web view is always hidden.
        super.setWebVisibility(View.GONE);
    }


    @Override
    protected void setGoodsWebRecyclerVisibility(int type) {
        // The cover image is used only when the images list is null or empty. Otherwise the list
        // replaces it.
        List<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(tbGoods.getCover_image())) {
            imgs.add(tbGoods.getCover_image());
        }
        if (tbGoods.getImages() != null && tbGoods.getImages().size() > 0) {
            imgs.clear();
            imgs = tbGoods.getImages();
        }
        try {
            if (imgs != null && imgs.size() > 0) {
                goodsWebLayout.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setLayoutManager(layoutManager);
                GoodsImageAdapter dataAdapter = new GoodsImageAdapter(getContext(), imgs, imageSaveCallback);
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
    protected void onShareClick() {
        super.onShareClick();
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
        } else {
            Map<String, Object> extrasFor = new HashMap<>();
            extrasFor.put("0", goodsDetail);
            extrasFor.put("1", tbGoods);
            launchActivityWithExtras(ShareGoodsActivity.class, false, extrasFor);
        }
    }
}
