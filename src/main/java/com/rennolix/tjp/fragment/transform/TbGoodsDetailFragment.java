/*
 * After a 1.5 s wait, opens the item through the Alibc trade SDK using the base model's coupon URL
 * and item id, then finishes the activity. initData reads argument "1" first and only then
 * delegates to the base class, which reads "0" and calls initExtras.
 */
package com.rennolix.tjp.fragment.transform;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;

import java.util.HashMap;

public class TbGoodsDetailFragment extends GoodsDetailFragment {

    BynTBGoodsDetailModelV3 goodsDetail;

    @Override
    public void initData() {
        assert getArguments() != null;
        goodsDetail = (BynTBGoodsDetailModelV3) getArguments().getSerializable("1");
        super.initData();
    }

    @Override
    public void jumpToTarget() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment was detached during the delay, the redirect is skipped, because
                // getContext and getActivity would be null.
                if (getContext() == null) {
                    return;
                }
                openTaobaoDetail(goods.getCoupon_click_url(), goods.getItem_id());
                // The page closes right after the SDK call is issued, without waiting for the
                // trade callback.
                finishActivity();
            }
        }, 1500);
    }

    private void openTaobaoDetail(final String url, final String itemId) {
        new AlibcDetailPage(itemId);
        AlibcShowParams showParams = new AlibcShowParams();
        //设置页面打开方式
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        // The back URL is this app's package name.
        showParams.setBackUrl(getContext().getPackageName());
        // If the native client cannot be opened, the SDK falls back to the H5 page instead of
        // failing.
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("");
        taokeParams.setAdzoneid("");
        HashMap<String, String> trackParams = new HashMap<>();
        // The URL passed in is the coupon click URL. On success a fixed toast is shown, and on
        // failure the SDK's error message is toasted.
        AlibcTrade.openByUrl(getActivity(), "", url, null, new WebViewClient(), new
                WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                showToast("request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                //打开电商组件失败,返回错误码和错误信息
                showToast((msg));
            }
        });
    }

    @Override
    protected String getTipText() {
        return "注意不要使用红包、集分宝下单，会无收益哦！";
    }

}
