/*
 * Fills the poster screen from the member poster request and backs its copy and share actions.
 * loadPoster stores the response in posterModel and shows its single image at the width and height
 * the response gives. copyQrCode reads the QR link from that same model. sharePoster hands an
 * image URL to the image web activity.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.activity.MyPosterActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.rennolix.tjp.yunzhong.model.user.YzPosterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YzMyPosterActivity extends MyPosterActivity {
    /**
     * Set only by a successful poster response, which is why copyQrCode checks it for null.
     */
    private YzPosterModel posterModel;

    @Override
    protected void loadPoster() {
        MemberApi.getInstance(this).getPoster(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel result) {
                posterModel = gson.fromJson(result.data, YzPosterModel.class);
                List<String> posters = new ArrayList<>();
                // The response carries one image, so the list passed on has exactly one entry.
                posters.add(posterModel.getImage_url());
                showPosters(posters, posterModel.getWidth(), posterModel.getHeight());
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void copyQrCode() {
        if (posterModel == null) {
            showToast("暂无海报数据");
            return;
        }
        boolean result = BynUtils.copyToClipboard(this, posterModel.getQr_code_url());
        // Nothing is shown when the copy reports false.
        if (result) showToast("复制成功");
    }

    @Override
    public void sharePoster(String posterUrl) {
        YzShareModel shareModel = new YzShareModel();
        shareModel.setImgUrl(posterUrl);
        Map<String, Object> extras = new HashMap<>();
        extras.put("0", shareModel);
        launchActivityWithExtras(YzWebOrcImageActivity.class, false, extras);
    }
}
