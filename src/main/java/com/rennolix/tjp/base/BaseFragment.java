/*
 * Shared fragment base that wires per-fragment access to the stored login state, status-bar
 * styling, QR/barcode scanning, storage-permission handling, gallery saving and a two-step login.
 * The preference and session singletons and the Gson instance are set in onActivityCreated, and
 * the helpers below rely on them. Scanning runs requestPermissionsAsync, then
 * requestScanPermissions, handlePermissionResult, openScanner and handleScanResult in that order.
 * Storage access goes through checkStoragePermissions, whose answer comes back in
 * onRequestPermissionsResult under request code 0x00000100. Login runs biyingniaoLogin and then
 * fetchUserInfo, which saves the user and opens the main screen chosen by getMainActivityClass.
 */
package com.rennolix.tjp.base;

import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.callback.MNCustomViewBindCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.MNScanManager;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.login.service.BynLoginService;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.statusbar.helper.StatusBarHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract base that subclasses extend to reuse the status-bar, scanning, storage and login
 * helpers; the shared fields are null until onActivityCreated has run.
 */
public abstract class BaseFragment extends BaseToolbarFragment {


    /**
     * Used to parse the data payload of login and member responses into model classes.
     */
    protected Gson gson;
    protected AppPreferences appPreferences;
    protected BynAccountManager bynAccountManager;
    protected BiyingniaoSessionManager biyingniaoSessionManager;
    /**
     * Holds the scanned-permission flag and the member fetched after login;
     * onRequestPermissionsResult writes to it, so it must be set before any permission result
     * arrives.
     */
    protected YzDataStore yzDataStore;

    /**
     * Fills every shared field before delegating to the superclass, so code running from this
     * point on (permission callbacks, login callbacks) finds them set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        gson = new Gson();
        appPreferences = AppPreferences.getInstance(getContext());
        bynAccountManager = BynAccountManager.getInstance(getContext());
        biyingniaoSessionManager = BiyingniaoSessionManager.getInstance(getContext());
        yzDataStore = YzDataStore.getInstance(getContext());
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Colours the given view, which stands in for the status bar area, through StatusBarHelper on
     * the host activity.
     */
    public void setViewStatusBarColor(int colorId, View view) {
        StatusBarHelper.setColorForView(getActivity(), colorId, view);
    }

    public void setStatusBar(int statusBarColor, View view, boolean isDarkFont) {
        //状态栏颜色
        setViewStatusBarColor(statusBarColor, view);
        //状态栏字体颜色
        setStatusBarDarkMode(isDarkFont);
    }

    /**
     * Applies the view colour and the font mode first, then paints the activity's own status bar
     * with colorId, which is used directly as a colour value rather than a resource id.
     */
    public void setStatusBarColorWithTint(int colorId, int statusBarColor, View view, boolean isDarkFont) {
        setViewStatusBarColor(statusBarColor, view);
        setStatusBarDarkMode(isDarkFont);

        StatusBarHelper.setColor(getActivity(), colorId);
    }

    /**
     * Same as the tint variant, but the bar colour comes from a hex string; Color.parseColor
     * throws IllegalArgumentException on a malformed value such as "red1".
     */
    public void setStatusBarColorWithHex(String hexColor, int statusBarColor, View view, boolean isDarkFont) {
        setViewStatusBarColor(statusBarColor, view);
        setStatusBarDarkMode(isDarkFont);

        int colorId = Color.parseColor(hexColor);
        StatusBarHelper.setColor(getActivity(), colorId);
    }

    /**
     * true gives dark status-bar text for light backgrounds, false gives light text.
     */
    public void setStatusBarDarkMode(boolean isDarkFont) {
        if (isDarkFont) StatusBarHelper.setDarkFont(getActivity());
        else StatusBarHelper.setLightFont(getActivity());
    }

    /**
     * Looks up the platform dimen "status_bar_height" in the "android" package; if the lookup
     * finds nothing the id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    protected int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int statusBarColorResId, boolean dark) {
        // A negative id is taken to mean no colour requested, so the bar and font are left
        // unchanged.
        if (statusBarColorResId < 0) {
            return;
        }
        // Resolves the colour resource to an ARGB value before handing it to the helper.
        StatusBarHelper.setColor(getActivity(), getResources().getColor(statusBarColorResId));

        if (dark) {
            StatusBarHelper.setDarkFont(getActivity());
        } else {
            StatusBarHelper.setLightFont(getActivity());
        }
    }

    public void setStatusBarColor(String hexColorValue, boolean dark) {
        // Null or empty input leaves the status bar untouched; any other value must be parseable
        // by Color.parseColor, e.g. "#D53F35".
        if (TextUtils.isEmpty(hexColorValue)) {
            return;
        }
        StatusBarHelper.setColor(getActivity(), Color.parseColor(hexColorValue));

        if (dark) {
            StatusBarHelper.setDarkFont(getActivity());
        } else {
            StatusBarHelper.setLightFont(getActivity());
        }
    }

    /**
     * The Byn login setting wins; otherwise the login_channel string resource picks the screen,
     * e.g. "0" gives YzMainActivity and "1" gives MainActivity. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    protected Class<?> getMainActivityClass() {
        if (ConfigUtils.isBynLogin(getContext())) {
            return MainActivity.class;
        } else {
            int loginChannel = Integer.parseInt(getString(R.string.login_channel));
            if (loginChannel == 0) {
                return YzMainActivity.class;
            } else {
                return MainActivity.class;
            }
        }
    }

    /**
     * Mirrors getMainActivityClass so the login screen and the main screen always come from the
     * same channel.
     */
    protected Class<?> getLoginActivityClass() {
        if (ConfigUtils.isBynLogin(getContext())) {
            return LoginActivity.class;
        } else {
            int loginChannel = Integer.parseInt(getString(R.string.login_channel));
            if (loginChannel == 0) {
                return YzLoginActivity.class;
            } else {
                return LoginActivity.class;
            }
        }
    }

    protected Intent getLoginIntent() {
        return new Intent(getContext(), getLoginActivityClass());
    }

    /**
     * Reads the id from whichever store matches the active login channel (Byn session, Yz data
     * store or app preferences) and returns 0 when that store holds no user model.
     */
    protected int getMemberId() {
        int loginChannel;
        int userId = 0;
        if (ConfigUtils.isBynLogin(getContext())) {
            userId = BiyingniaoSessionManager.getInstance(getContext()).getUserModel() != null ?
                    BiyingniaoSessionManager.getInstance(getContext()).getUserModel().getId() : userId;
        } else {
            loginChannel = Integer.parseInt(getString(R.string.login_channel));
            if (loginChannel == 0) {
                userId = YzDataStore.getInstance(getContext()).getUserModel() != null ?
                        YzDataStore.getInstance(getContext()).getUserModel().getId() : userId;
            } else {
                userId = AppPreferences.getInstance(getContext()).getUserModel() != null ?
                        AppPreferences.getInstance(getContext()).getUserModel().getId() : userId;
            }
        }

        return userId;
    }


    /**
     * 请求存储、相机权限，通过后打开扫码
     */
    protected void requestPermissionsAsync() {
        // Posts the request to the main thread, so callers on worker threads can start a scan; the
        // permission dialogs must be shown from the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestScanPermissions();
            }
        });
    }

    private void requestScanPermissions() {
        //请求权限
        List<String> permissionList = new ArrayList<>();
        // All three permissions must be granted before the scanner opens; one denial stops the
        // flow at a toast.
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        // PermissionX shows the explanation dialog before the system prompt, then reports the
        // combined outcome to handlePermissionResult.
        PermissionX.init(getActivity())
                .permissions(permissionList)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(this::showRationale)
                .request(this::handlePermissionResult);
    }

    /**
     * Passes the same permission list to the reason dialog, whose message is prefixed with the app
     * name; the confirm button continues the request and the cancel button ends it.
     */
    private void showRationale(ExplainScope explanation, List<String> permissions, boolean granted) {
        explanation.showRequestReasonDialog(permissions, getString(R.string.app_name) + "需要您同意以下权限才能正常使用", "确定", "取消");
    }

    private void handlePermissionResult(boolean allGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
        if (allGranted) {
            openScanner();
        } else {
            ToastUtils.showShort("权限未获得通过！");
        }
    }

    /**
     * Builds a full-screen scan page with vibration on, beep and the built-in album button off,
     * zoom enabled and a red line laser; the custom overlay layout replaces the default controls
     * and is wired in bindScanLayout.
     */
    private void openScanner() {
        //扫码界面配置
        MNScanConfig options = new MNScanConfig.Builder()
                .isShowVibrate(true)
                .isShowBeep(false)
                .isShowPhotoAlbum(false)
                .isShowLightController(true)
                .setScanHintText("识别二维码、条形码")
                .setScanHintTextColor("#FFFFFF")
                .setScanHintTextSize(14)
                .setScanColor("#D53F35")
                .isSupportZoom(true)
                .setLaserStyle(MNScanConfig.LaserStyle.Line)
                .setBgColor("")
                .setGridScanLineColumn(30)
                .setGridScanLineHeight(300)
                .setFullScreenScan(true)
                .setScanFrameSizeScale(0.7f)
                .setCustomShadeViewLayoutID(R.layout.layout_custom_view_rq, new MNCustomViewBindCallback() {
                    @Override
                    public void onBind(View view) {
                        bindScanLayout(view);
                    }
                })
                .builder();

        // The scan page reports back through resultCode: 0 carries the decoded texts, 1 an error
        // message, 2 a user cancel; any other code is ignored.
        MNScanManager.startScan(this.getActivity(), options, new MNScanCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                switch (resultCode) {
                    case 0:
                        // Only the first decoded value is used when several codes are found; an
                        // empty or missing list does nothing.
                        ArrayList<String> result = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS");
                        if (result != null && !result.isEmpty()) {
                            String scanResult = result.get(0);
                            handleScanResult(scanResult);
                        }
                        break;
                    case 1:
                        String errorMsg = data.getStringExtra("INTENT_KEY_RESULT_ERROR");
                        showToast(errorMsg);
                        break;
                    case 2:
                        showToast("取消扫码");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Text starting with http (in lower or upper case) is treated as a link and opened in
     * WebActivity; anything else is shown in a dialog that offers to copy it.
     */
    private void handleScanResult(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }
        if (scanResult.startsWith("http") || scanResult.startsWith("https")
                || scanResult.startsWith("HTTP") || scanResult.startsWith("HTTPS")) {
            Map<String, Object> bundle = new HashMap<>();
            // WebActivity receives its extras under the keys "0" (the URL) and "1" (here left
            // empty).
            bundle.put("0", scanResult);
            bundle.put("1", "");
            //启动跳转
            launchActivityWithExtras(WebActivity.class, false, bundle);
        } else {
            //识别成功
            showConfirmDialog("成功", scanResult, "取下", "复制", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    resetAndDismissByCancel(true);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The success toast appears only when the clipboard copy reports success; the
                    // dialog is reset either way.
                    if (BynUtils.copyToClipboard(getContext(), scanResult)) {
                        showToast("复制成功");
                    }
                    resetAndDismissByCancel(false);
                }
            });
        }
    }

    /**
     * Binds the click handlers of the custom overlay; the ids must exist in layout_custom_view_rq
     * or findViewById returns null and setting a listener fails.
     */
    private void bindScanLayout(View view) {
        if (view == null) {
            return;
        }
        ImageView imageBack = view.findViewById(R.id.imageBack);
        LinearLayout btnPhoto = view.findViewById(R.id.btnPhoto);
        LinearLayout btnLight = view.findViewById(R.id.btnLight);
        ImageView iv_scan_light = view.findViewById(R.id.iv_scan_light);

        //返回按钮
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNScanManager.closeScanPage();
            }
        });
        //灯光
        btnLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the torch from its current state and swaps the icon to match, so the
                // icon always shows the state just set.
                if (MNScanManager.isLightOn()) {
                    MNScanManager.closeScanLight();
                    iv_scan_light.setImageResource(R.drawable.icon_custom_light_close);
                } else {
                    MNScanManager.openScanLight();
                    iv_scan_light.setImageResource(R.drawable.icon_custom_light_open);
                }
            }
        });
        //相册
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNScanManager.openAlbumPage();
            }
        });
    }

    /**
     * Collects every permission that is not yet granted, e.g. camera and phone state missing gives
     * a two-entry request. It returns true only when all four are already granted; otherwise it
     * starts the system request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    protected boolean checkStoragePermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!permissionList.isEmpty()) {
            // The list is non-empty here, so toArray grows the one-slot array to the exact count.
            String[] permissions = permissionList.toArray(new String[1]);
            requestPermissions(permissions, 0x00000100);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 请求被中断时 grantResults 为空，按未授权处理
        boolean permission = grantResults.length == 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permission = true;
            }
        }
        yzDataStore.setYzPermission(permission);
        // Only the storage request started by checkStoragePermissions is handled here; a full
        // grant creates the image folder at once, and other codes go to the superclass.
        if (requestCode == 0x00000100) {
            if (permission) {
                showToast("未全部授权，部分功能可能无法使用！");
            } else {
                createImageDir();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns an empty string while permissions are missing and a request is in flight, so callers
     * must check for "" and retry after the grant.
     */
    protected String getImageDir() {
        if (!checkStoragePermissions()) {
            return "";
        }

        String imgDirPath;
        // Android 10 and later use the app-specific DCIM folder, which needs no shared-storage
        // write; requireNonNull throws if external storage is unavailable. Older versions use the
        // public tjp/img folder, created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imgDirPath = Objects.requireNonNull(getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)).getPath();
        } else {
            createImageDir();
            imgDirPath = Environment.getExternalStorageDirectory() + "/tjp/img";
        }
        return imgDirPath;
    }

    /**
     * Same path choice as getImageDir, but without checking or requesting permissions first.
     */
    protected String getDefaultImageDir() {
        String imgDirPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imgDirPath = Objects.requireNonNull(getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)).getPath();
        } else {
            createImageDir();
            imgDirPath = Environment.getExternalStorageDirectory() + "/tjp/img";
        }
        return imgDirPath;
    }

    /**
     * Creates tjp/img under the external storage root when it is missing; the return value is the
     * root path itself, not the subfolder.
     */
    protected String createImageDir() {
        String imgDirPath = Environment.getExternalStorageDirectory().getPath();

        File imgDir = new File(imgDirPath + "/tjp/img");
        if (!imgDir.exists() || !imgDir.isDirectory()) {
            imgDir.mkdirs();
        }
        return imgDirPath;
    }

    /**
     * Takes the last path segment, dropped of any query, and removes the extension, then appends a
     * millisecond timestamp so repeated saves don't clash. Example: ".../a/photo.jpg?w=1" gives
     * key "photo.jpg", then "photo_" plus the current millis. The segment must contain a dot, or
     * substring(0, -1) throws.
     */
    protected String buildFileName(String source) {
        String fileName;
        if (source.contains("?")) {
            String key = source.substring(0, source.lastIndexOf("?"));
            key = key.substring(key.lastIndexOf("/") + 1);
            fileName = key.substring(0, key.lastIndexOf("."));
        } else {
            source = source.substring(source.lastIndexOf("/") + 1);
            fileName = source.substring(0, source.lastIndexOf("."));
        }
        fileName += "_" + System.currentTimeMillis();
        return fileName;
    }

    /**
     * Example: ".../b.png?x=1" gives ".png". A trailing dot yields an empty suffix, replaced by
     * "png"; a segment without a dot returns the whole string after a leading dot. Any exception,
     * such as a null source, leaves the suffix empty and returns ".".
     */
    protected String getFileExtension(String source) {
        String imageSuffix = "";
        try {
            if (source.contains("?")) {
                String key = source.substring(0, source.lastIndexOf("?"));
                imageSuffix = key.substring(key.lastIndexOf(".") + 1);
            } else {
                imageSuffix = source.substring(source.lastIndexOf(".") + 1);
            }
            if (TextUtils.isEmpty(imageSuffix)) {
                imageSuffix = "png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "." + imageSuffix;
    }

    /**
     * On Android 10 and later, a new MediaStore image row is created in DCIM and the file's bytes
     * are streamed into it; on older versions, a media-scanner broadcast asks the system to index
     * the existing file in place.
     */
    protected void copyImageToGallery(String imagePath) {
        // 插入图库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = buildFileName(imagePath);
            ContentValues contentValues = new ContentValues();
            //设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            //MIME_TYPE:媒体文件
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            //存储的相对路径(因为RELATIVE_PATH需要SDK>=29)
            //RELATIVE_PATH:代表该文件所存储的目录
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            // 获取ContentResolver对象
            ContentResolver contentResolver = getContext().getContentResolver();
            //获取insert方法的Uri
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            assert uri != null;
            try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(new File(imagePath))) {
                byte[] buffer = new byte[1024];
                int byteCount;
                assert outputStream != null;
                // Copies in 1 KB chunks until read returns -1 at end of file; try-with-resources
                // closes both streams even when an IOException is caught.
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.fromFile(new File(imagePath));
            getContext().
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    /**
     * Step one of login: exchanges the auth code for a token, saves it in the Byn session and then
     * loads the member. The loading indicator is hidden in onFinish, so it closes on success and
     * on failure alike.
     */
    public void biyingniaoLogin(String authCode) {
        showLoading("登陆中...");
        BynLoginService.getInstance(getContext()).login(authCode, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String msg, BynBaseModel baseModel) {
                // The payload must parse into BynTokenModelV3; the saved token has to be in place
                // before fetchUserInfo makes its member request.
                BynTokenModelV3 tokenModel = gson.fromJson(baseModel.data, BynTokenModelV3.class);
                biyingniaoSessionManager.saveToken(tokenModel.getToken());
                fetchUserInfo();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Step two of login: loads the member profile, stores it in yzDataStore and replaces this
     * screen with the main activity for the active channel. Failures only toast the message, and
     * errors are silently ignored.
     */
    public void fetchUserInfo() {
        MemberApi.getInstance(getContext())
                .getMemberIndex(new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel baseModel) {
                        Log.d("BaseProject", "--->getUserInfoV3 YzUserModel");
                        // The user is saved before navigating, so the next screen can read it, for
                        // example through getMemberId on the Yz channel.
                        YzUserModel userModel = gson.fromJson(baseModel.data, YzUserModel.class);
                        yzDataStore.setUser(userModel);
                        showToast("登录成功~");

                        launchActivityAndFinish(getMainActivityClass());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


}
