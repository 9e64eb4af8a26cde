/*
 * Adds WeChat sharing and QR-code handling to the base screen. onCreate creates the IWXAPI from
 * the wx_app_id resource before the parent's onCreate. shareImage and shareWebpage build a
 * WXMediaMessage with a PNG thumbnail and send it to the scene held in shareScene, which the
 * timeline variants switch for a single call. QR decoding runs QrDecodeTask off the main thread
 * and returns to onQrDecoded, which either copies the result or opens it in WebActivity.
 */
package com.rennolix.tjp.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.util.ImageUtils;
import com.rennolix.tjp.util.QrCodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class WeChatShareActivity extends BaseActivity {

    private IWXAPI wxApi;
    /**
     * The timeline helpers set this for their one share and then put the chat scene back.
     */
    protected int shareScene = SendMessageToWX.Req.WXSceneSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id), false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the chat app's launcher activity by explicit component, with NEW_TASK so it opens in
     * its own task.
     */
    protected void openWeChat() {
        Intent weChatIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        weChatIntent.setAction(Intent.ACTION_MAIN);
        weChatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        weChatIntent.setComponent(comp);
        startActivity(weChatIntent);
    }

    protected void shareImage(String shareImagePath, String shareImageUrl){
        // A local path takes precedence over the URL when both are given.
        if(TextUtils.isEmpty(shareImageUrl) && TextUtils.isEmpty(shareImagePath)){
            showToast("图片链接错误");
            return;
        }
        Bitmap source = null;
        try{
            if(!TextUtils.isEmpty(shareImagePath)){
                source = BitmapFactory.decodeFile(shareImagePath);
            }else if(!TextUtils.isEmpty(shareImageUrl)){
                // For URL sources the stream is opened and read on the calling thread.
                URL detailUrl = new URL(shareImageUrl);
                source = BitmapFactory.decodeStream(detailUrl.openStream());
            }
            // A path or stream that does not decode gives null, and the share is dropped without a
            // message.
            if (source == null) {
                return;
            }

            WXImageObject wxImageObject = new WXImageObject(source);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;

            // The thumbnail is a 120x150 scaled copy. source is recycled only after both the image
            // object and the thumbnail were made from it.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(source, 120, 150, true);
            source.recycle();

            msg.thumbData = ImageUtils.toPngBytes(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "img" followed by the current millis.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = shareScene;
            wxApi.sendReq(req);

        }catch (IOException e){
            e.printStackTrace();
        }

    }

    //分享图片至朋友圈
    protected void shareImageToTimeline(String shareImagePath, String shareImageUrl) {
        // shareImage sends synchronously, so setting the scene back right after it covers the
        // whole send.
        shareScene = SendMessageToWX.Req.WXSceneTimeline;
        shareImage(shareImagePath,shareImageUrl);
        shareScene = SendMessageToWX.Req.WXSceneSession;
    }

    //分享链接至朋友圈
    protected void shareWebpageToTimeline(String title, String description, String shareWebpage, String thumbUserPath, String thumbImageUrl) {
        shareScene = SendMessageToWX.Req.WXSceneTimeline;
        shareWebpage(title, description, shareWebpage, thumbUserPath, thumbImageUrl);
        shareScene = SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * 分享网页链接
     * @param thumbUserPath 指定本地图片
     * @param thumbImageUrl 获取网络图片
     */
    protected void shareWebpage(String title, String description, String shareWebpage, String thumbUserPath, String thumbImageUrl){
        try{
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareWebpage;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            Bitmap thumbBmp = null;
            // Thumbnail order: local path (sampled to 120x150), then URL (scaled to 120x150), then
            // the app icon decoded as RGB_565 at its own size.
            if(!TextUtils.isEmpty(thumbUserPath)){
                thumbBmp = ImageUtils.decodeSampledBitmap(thumbUserPath, 120, 150, true);
            }else if(!TextUtils.isEmpty(thumbImageUrl)){
                URL detailUrl = new URL(thumbImageUrl);
                Bitmap source = BitmapFactory.decodeStream(detailUrl.openStream());
                if (source != null) {
                    thumbBmp = Bitmap.createScaledBitmap(source, 120, 150, true);
                    source.recycle();
                }
            }else{
                //如果分享网页，未设置缩略图
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon, options);
            }

            msg.thumbData = ImageUtils.toPngBytes(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = shareScene;

            wxApi.sendReq(req);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * A null type gives just the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    protected void copyToClipboard(String text){
        if(BynUtils.copyToClipboard(this, text)){
            showToast("复制成功");
        }
    }
    /**
     * With an image URL, the QR code in it is decoded and its result copied; text is copied only
     * when no URL is given.
     */
    protected void copyOrDecodeQr(String text, String url){
        if(!TextUtils.isEmpty(url)){
            decodeQrCode(url, true);
        }else{
            if(BynUtils.copyToClipboard(this, text)){
                showToast("复制成功");
            }
        }
    }

    /**
     * isQrMode true copies the decoded text; false opens it as a web page.
     */
    public void decodeQrCode(String strUrl, boolean isQrMode){
        QrDecodeTask decodeTask = new QrDecodeTask(this, strUrl, isQrMode);
        decodeTask.execute(strUrl);
    }
    public void onQrDecoded(String result, boolean isQrMode) {
        if(isQrMode){
            if(!BynUtils.copyToClipboard(this, result)) return;
            showToast("复制成功");
            return;
        }
        String url = result;
        if(TextUtils.isEmpty(url)){
            // In page mode an empty result shows the toast and still opens WebActivity with an
            // empty URL.
            showToast("该图片无法识别二维码");
            openWebPage("");
        }else{
            openWebPage(url);
        }
    }
    public void openWebPage(String result){
        Map<String, Object> params = new HashMap<>();
        // The URL goes under "0" and an empty string under "1".
        params.put("0", result);
        params.put("1", "");
        launchActivityWithExtras(WebActivity.class, true, params);
    }
    /**
     * Static with a WeakReference, so a pending decode does not keep the activity alive; if the
     * activity is gone when the result arrives, the result is dropped. The activity passed in must
     * be a WeChatShareActivity for the cast in onDecodeResult.
     */
    static class QrDecodeTask extends AsyncTask<String, Void, String> {

        private WeakReference<Activity> activityRef;
        private String imageUrl; //二维码地址
        private boolean isQrMode;

        public QrDecodeTask(Activity activity, String imageUrl, boolean isQrMode) {
            this.activityRef = new WeakReference<>(activity);
            this.imageUrl = imageUrl;
            this.isQrMode = isQrMode;
        }

        @Override
        protected String doInBackground(String... url) {
            // Runs on a worker thread; onPostExecute runs on the main thread, so onQrDecoded may
            // show toasts and start activities.
            return decodeInBackground(url);
        }

        protected String decodeInBackground(String... url) {
            return QrCodeUtils.decodeFromFile(imageUrl);
        }

        @Override
        protected void onPostExecute(String result) {
            onDecodeResult(result);
        }

        protected void onDecodeResult(String result) {
            super.onPostExecute(result);
            WeChatShareActivity activity = (WeChatShareActivity)activityRef.get();
            if(activity != null) activity.onQrDecoded(result, isQrMode);
        }

    }
}
