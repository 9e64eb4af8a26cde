/*
 * Base for the app's screens. onCreate sets up the preference, session and data-store singletons,
 * Gson and the clipboard service before calling super.onCreate, so they are already assigned while
 * the parent runs. On resume, clipboard text copied outside the app is sent to ConvertLinkRequest
 * and opens one of two search screens; while the screen is in front, a listener records text
 * copied in the app so that text is not looked up again. The login channel decides which store
 * answers the main-screen, login-screen, login-state, token, phone and member-id queries. Images
 * are downloaded with FileDownloader into a folder chosen by SDK level, then handed to the
 * gallery.
 */
package com.rennolix.tjp.base;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.statusbar.helper.StatusBarHelper;
import com.google.gson.Gson;
import com.rennolix.tjp.activity.AiSearchActivity;
import com.rennolix.tjp.activity.AiSearchOtherActivity;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsModel;
import com.rennolix.tjp.biyingniao.net.link.request.ConvertLinkRequest;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends BaseToolbarActivity {

    /**
     * These helpers are assigned only in onCreate and are null before it. userManager also keeps
     * the last clipboard text seen, which onResume compares against.
     */
    protected AppPreferences userManager;
    protected BynAccountManager biyingniaoAuthManager;
    protected YzDataStore yunzhongUserManager;
    protected BiyingniaoSessionManager biyingniaoSessionManager;
    protected ClipboardManager clipboardManager;
    protected Gson gson;

    private Handler mainHandler;
    private boolean initialized = true;
    /**
     * Stores the trimmed clip text only when it is non-empty, so empty or non-text clips keep the
     * previous value. Registered while the activity is in front.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener(){
        @Override
        public void onPrimaryClipChanged() {
            String str = getClipboardText();
            if(!TextUtils.isEmpty(str)){
                userManager.setClipboardInfo(str);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gson = new Gson();
        userManager = AppPreferences.getInstance(this);
        mainHandler = new Handler(Looper.getMainLooper());
        biyingniaoAuthManager = BynAccountManager.getInstance(this);
        biyingniaoSessionManager = BiyingniaoSessionManager.getInstance(this);
        yunzhongUserManager = YzDataStore.getInstance(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The status-bar font is changed only after the parent's onCreate has run.
        super.onCreate(savedInstanceState);
        // Subclasses opt into dark status-bar text by overriding isLightStatusBar; with the
        // default false, the font is left as the parent sets it.
        if (isLightStatusBar()) {
            com.statusbar.helper.StatusBarHelper.setDarkFont(this);
        }
    }

    //浅色状态栏（深色字体）
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * color is a color resource id resolved through getResources; a negative value returns at
     * once, so neither the color nor the font is changed.
     */
    public void setStatusBarColor(int color, boolean absoluteDark){
        if(color < 0) return;
        StatusBarHelper.setColor(this, getResources().getColor(color));
        if(absoluteDark){
            StatusBarHelper.setDarkFont(this);
        }else{
            StatusBarHelper.setLightFont(this);
        }
    }

    /**
     * Unlike setStatusBarColor, color is handed to StatusBarHelper.setColorForView unchanged, with
     * no resource lookup and no negative check.
     */
    public void setStatusBar(int color, View view, boolean absoluteDark){
        setViewStatusBarColor(color, view);
        if(absoluteDark){
            StatusBarHelper.setDarkFont(this);
        }else{
            StatusBarHelper.setLightFont(this);
        }
    }

    public void setViewStatusBarColor(int color, View view){
        StatusBarHelper.setColorForView(this, color, view);
    }

    /**
     * Text copied while the app was away (not the one stored) is looked up once: goods the
     * Biyingniao layer finds in it open AiSearchActivity, any other text AiSearchOtherActivity.
     * While in front, the listener stores what the app itself copies.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final String text = getClipboardText();
        // Only non-empty text that differs from the stored value triggers a lookup, and it is
        // stored first. For example, a link copied in another app is looked up on the first
        // resume; resuming again with the same clip does nothing.
        if (!TextUtils.isEmpty(text) && !text.equals(userManager.getClipboardInfo())) {
            userManager.setClipboardInfo(text);
            ConvertLinkRequest.getInstance(this).convert(text, new BynRequestCallback() {
                // goods stays null unless onSuccess parsed model.data into it, and onFinish picks
                // the screen from it. Parsed goods open AiSearchActivity; otherwise the raw text
                // opens AiSearchOtherActivity.
                private BynGoodsModel goods;

                @Override
                public void onSuccess(String url, BynBaseModel model) {
                    goods = gson.fromJson(model.data, BynGoodsModel.class);
                }

                @Override
                public void onFinish() {
                    // Both intents carry their payload under the key String.valueOf(0), that is
                    // "0".
                    startActivity(goods != null ? new Intent(BaseActivity.this, AiSearchActivity.class).putExtra(String.valueOf(0), goods)
                            : new Intent(BaseActivity.this, AiSearchOtherActivity.class).putExtra(String.valueOf(0), text));
                }
            });
        }
        // The listener is attached only between onResume and onPause. Text copied inside the app
        // is therefore stored and skipped at the next resume, while text copied in other apps
        // stays unstored and counts as new.
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the trimmed text of the first clip item, or "" when there is no clip, the clip has
     * no items, or the item carries no text.
     */
    private String getClipboardText() {
        String copyString = ""; //剪贴板复制内容
        ClipData clip = clipboardManager.getPrimaryClip();
        if(clip != null && clip.getItemCount() > 0){
            CharSequence text = clip.getItemAt(0).getText();
            if(text != null){
                copyString = text.toString().trim();
            }
        }
        return copyString;
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns its size in pixels.
     */
    protected int getStatusBarHeight(Context context){
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Channel rule shared by the helpers below: a Byn login takes precedence. Otherwise the
     * login_channel string resource must parse as an int (parseInt throws NumberFormatException if
     * it does not); 0 selects the Yz classes and stores, and any other number selects the default
     * ones.
     */
    protected Class<?> getMainActivityClass(){
        if(ConfigUtils.isBynLogin(this)){
            return MainActivity.class;
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                return YzMainActivity.class;
            }else{
                return MainActivity.class;
            }
        }
    }

    protected Class<?> getLoginActivityClass(){
        if(ConfigUtils.isBynLogin(this)){
            return LoginActivity.class;
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                return YzLoginActivity.class;
            }else{
                return LoginActivity.class;
            }
        }
    }

    /**
     * Logged in means the channel's store holds a user model; the default channel reads
     * AppPreferences.
     */
    protected boolean isLoggedIn(){
        if(ConfigUtils.isBynLogin(this)){
            return BiyingniaoSessionManager.getInstance(this).getUserModel() != null;
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                return YzDataStore.getInstance(this).getUserModel() != null;
            }else{
                return AppPreferences.getInstance(this).getUserModel() != null;
            }
        }
    }

    /**
     * The token of the channel's session; the app's own channel keeps none.
     */
    protected String getToken(){
        if(ConfigUtils.isBynLogin(this)){
            return biyingniaoSessionManager.getToken();
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                return yunzhongUserManager.getToken();
            }else{
                return "";
            }
        }
    }

    /**
     * The Byn branch reads the phone from biyingniaoAuthManager rather than the session manager.
     * The Yz branch returns "" when no user model is stored, and the default channel always
     * returns "".
     */
    protected String getPhone2(){
        if(ConfigUtils.isBynLogin(this)){
            return biyingniaoAuthManager.getUserInfo().getPhone();
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                if(yunzhongUserManager.getUserModel() != null){
                    return yunzhongUserManager.getUserModel().getPhone();
                }
                return "";
            }else{
                return "";
            }
        }
    }

    /**
     * 0 stands for "no stored user". Each branch reads the same store that isLoggedIn checks.
     */
    protected int getMemberId(){
        if(ConfigUtils.isBynLogin(this)){
            return BiyingniaoSessionManager.getInstance(this).getUserModel() != null ? BiyingniaoSessionManager.getInstance(this).getUserModel().getId() : 0;
        }else{
            int pos = Integer.parseInt(getString(R.string.login_channel));
            if(pos == 0){
                //云众
                return YzDataStore.getInstance(this).getUserModel() != null ? YzDataStore.getInstance(this).getUserModel().getId() : 0;
            }else{
                return AppPreferences.getInstance(this).getUserModel() != null ? AppPreferences.getInstance(this).getUserModel().getId() : 0;
            }
        }
    }

    //==================按两次退出程序=====================
    private long lastBackPressTime = 0;
    /**
     * Two calls within 2000 ms exit the app. Presses at 0 and 1500 ms end the process; presses at
     * 0 and 2500 ms only show the hint toast again and restart the window. Because
     * lastBackPressTime starts at 0, the first call always shows the toast.
     */
    protected void exitOnDoubleBack(){
        if(System.currentTimeMillis() - lastBackPressTime > 2000){
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }else{
            finishActivity();
            // System.exit(0) ends the whole process, not only this screen.
            System.exit(0);
        }
    }

    /**
     * Removes the fragments that a restored instance brought back into containerId, for a screen
     * that builds its own again.
     */
    protected void removeRestoredFragments(int containerId){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are matched by container id, so every fragment placed in containerId is
        // removed whatever its type.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        // commitNow applies the removals before returning, so a caller can add new fragments right
        // after without the old ones still attached.
        transaction.commitNow();
    }

    //保存图片逻辑
    protected String getImageSavePath(){
        // Below Android Q, shared storage needs permission. If a grant is missing, the request is
        // started and "" is returned, which makes downloadImage stop. From Q on, the app-specific
        // DCIM directory is used instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            if(!checkStoragePermission()){
                return "";
            }
            ensureImageDirectory();
            return Environment.getExternalStorageDirectory() + "/tjp/img";
        }else{
            return getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
        }
    }
    protected void downloadImage(String url, int tag){
        // Builds a queue holding one task that reports to downloadListener and is retried once on
        // failure.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        String saveDir = getImageSavePath();
        if(TextUtils.isEmpty(saveDir)){
            return;
        }
        // Example: a URL whose path ends in /a/pic.jpg?x=1 gives saveDir + "/pic_" + millis +
        // ".jpg". The timestamp keeps repeated downloads of one URL from overwriting each other.
        String savePath = saveDir + "/" + buildFileName(url) + getFileExtension(url);
        // The false argument tells FileDownloader that savePath is a file path, not a directory.
        tasks.add(FileDownloader.getImpl().create(url).setTag(Integer.valueOf(0)).setPath(savePath, false));

        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.setTag(Integer.valueOf(tag));
        queueSet.start();
    }
    /**
     * The loading dialog shown on pending is closed by resetAndDismiss on completion or by
     * hideLoading on error; paused and warn only log.
     */
    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            System.out.println("pending");
            showLoading("处理中...");
        }

        @Override
        protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            int tag = (int) baseDownloadTask.getTag();
        }

        @Override
        protected void completed(BaseDownloadTask baseDownloadTask) {
            resetAndDismiss();
            // getPath returns the savePath given in downloadImage.
            saveImageToGallery(baseDownloadTask.getPath(), (int) baseDownloadTask.getTag());
            showToast("成功");
        }

        @Override
        protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            System.out.println("paused");
        }

        @Override
        protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
            showToast("error=" + throwable.getMessage());
            hideLoading();
        }

        @Override
        protected void warn(BaseDownloadTask baseDownloadTask) {
            System.out.println("warn");
        }
    };
    /**
     * Below Q, the file already sits in shared storage, so a scan broadcast is enough. From Q on,
     * the file in app-specific storage is copied into a new MediaStore image entry under DCIM.
     */
    public void saveImageToGallery(String filePath, int tag){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            // the media scanner only handles file:// uris
            Uri uri = Uri.fromFile(new File(filePath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }else{
            // buildFileName runs on the file path and adds a second timestamp, dropping the
            // extension. For example, .../pic_111.jpg becomes pic_111_222, where 222 is the
            // current millis.
            String fileName = buildFileName(filePath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver resolver = getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // try-with-resources closes both streams even if a read or write throws. Data is
            // copied in 1 KB chunks until read returns -1.
            try (OutputStream fos = resolver.openOutputStream(insertUri);
                 FileInputStream fis = new FileInputStream(new File(filePath))) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Takes the last path segment before the last "?", drops everything from its last "." onward,
     * then appends "_" and the current millis. For example, x/banner.png?v=2 becomes banner_
     * followed by the millis. The segment must contain a "."; otherwise substring(0, -1) throws.
     */
    protected String buildFileName(String urlPath){
        String filePart = "";
        if(urlPath.contains("?")){
            String str = urlPath.substring(0, urlPath.lastIndexOf("?"));
            filePart = str.substring(str.lastIndexOf("/") + 1);
        }else{
            filePart = urlPath.substring(urlPath.lastIndexOf("/") + 1);
        }
        return filePart.substring(0, filePart.lastIndexOf(".")) + "_" + System.currentTimeMillis();
    }
    /**
     * Returns the text after the last "." (before any query), prefixed with ".". For example,
     * a/b.webp?s=2 gives ".webp", and a URL ending in "." gives ".png".
     */
    protected String getFileExtension(String urlPath){
        String extension = "";
        try {
            if(urlPath.contains("?")){
                String str = urlPath.substring(0, urlPath.lastIndexOf("?"));
                extension = str.substring(str.lastIndexOf(".") + 1);
            }else{
                extension = urlPath.substring(urlPath.lastIndexOf(".") + 1);
            }
            if(TextUtils.isEmpty(extension)) extension = "png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "." + extension;
    }

    /**
     * Creates Pictures/tjp/img on shared storage when it is absent or not a directory, and returns
     * the Pictures path without the /tjp/img part.
     */
    protected String ensureImageDirectory(){
        String saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        File destDir = new File(saveFilePath + "/tjp/img");
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }
        return saveFilePath;
    }

    /**
     * Returns true only when both write and read storage are granted. Otherwise it requests the
     * missing ones under code 256 and returns false immediately; the answer arrives later in
     * onRequestPermissionsResult.
     */
    protected boolean checkStoragePermission(){
        List<String> permissions = new ArrayList<>();
        if(androidx.core.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(androidx.core.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(permissions.size() != 0){
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]),256);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 256:
                // On a grant, only the folder is created; the download that stopped for the
                // request is not restarted and has to be started again.
                if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    // Permission Denied
                    showToast("未全部授权，部分功能可能无法使用！");
                }else{
                    ensureImageDirectory();
                }
                break;
            default:
                // Other request codes go to the parent so requests made elsewhere keep their
                // handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
