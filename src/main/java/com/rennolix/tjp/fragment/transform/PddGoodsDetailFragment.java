/*
 * Waits 3 s, then opens the product's deep link if an installed app handles it. If none does, it
 * falls back to loading the coupon URL in WebActivity. If that URL is empty too, it shows a toast
 * and closes. The model comes from argument "1" through initExtras. The tip line is replaced with
 * a fixed name.
 */
package com.rennolix.tjp.fragment.transform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;

import java.util.HashMap;
import java.util.Map;

public class PddGoodsDetailFragment extends GoodsDetailFragment {

    private BynPDDGoodsDetailModelV3 goodsDetail;

    @Override
    protected void initExtras(Bundle arguments) {
        super.initExtras(arguments);
        goodsDetail = (BynPDDGoodsDetailModelV3) arguments.getSerializable("1");
    }

    @Override
    public void jumpToTarget() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment was detached while the 3 s delay ran, the redirect is skipped,
                // because requireContext would throw.
                if (getContext() == null) {
                    return;
                }
                openPddGoods();
            }
        }, 3000);
    }

    private void openPddGoods() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(goodsDetail.getDeep_link()));
        // resolveActivity returns null when nothing installed can handle the deep-link URI, which
        // selects the web or toast branch.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            requireContext().startActivity(intent);
            finishActivity();
        } else {
            if (!TextUtils.isEmpty(goodsDetail.getCoupon_click_url())) {
                Map<String, Object> map = new HashMap<>();
                // WebActivity reads the URL from key "0" and the title from key "1".
                map.put("0", goodsDetail.getCoupon_click_url());
                map.put("1", "拼多多");
                launchActivityWithExtras(WebActivity.class, true, map);
            } else {
                showToast(("请先下载拼多多APP"));
                finishActivity();
            }
        }
    }

    @Override
    protected String getTipText() {
        return "拼多多";
    }
}
