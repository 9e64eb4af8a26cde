/*
 * Hosts a web storefront in an AgentWeb WebView and connects it to native features. bindView reads
 * the fragment arguments and the stored theme colour, builds the WebView and loads a start URL
 * that getTargetUrl signs with the stored token; initParams then wires the title bar buttons.
 * While pages load, webViewClient sends mail, payment and app schemes to native handlers, and
 * webChromeClient recolours the bar by URL. Page scripts reach the app through JsBridge, whose
 * methods run off the UI thread and share fields such as statusBarColor, themeColor and fontColor
 * with the UI callbacks and onResume. Login, share, screenshot and payment screens report back
 * through onActivityResult.
 */
package com.rennolix.tjp.fragment.web;

import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadImpl;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.PermissionX;
import com.blankj.utilcode.util.ThreadUtils;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.display.VirtualDisplay;
import android.location.LocationManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.decoration.view.base.TargetAppData;
import com.rennolix.tjp.model.UnionPayModel;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.util.ImageUtils;
import com.rennolix.tjp.widget.WebLayout;
import com.rennolix.tjp.wxapi.store.WxPayStore;
import com.rennolix.tjp.yunzhong.SignUtils;
import com.rennolix.tjp.yunzhong.activity.YzShareActivity;
import com.rennolix.tjp.yunzhong.activity.YzWebShareActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.order.OrderApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.pay.OrderPayInfoModel;
import com.rennolix.tjp.yunzhong.model.pay.wx.WxPayParaModel;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.rennolix.tjp.yunzhong.model.target.ThemeColorModel;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can change the title bar and the loading mode by overriding isMenuHidden and
 * isLoadDataMode, which both return false here.
 */
public class WebFragment extends BaseFragment {

    /**
     * Null until bindView builds it, so onResume, onPause, onDestroy and routeBack check it before
     * use.
     */
    protected AgentWeb agentWeb;

    private String logTag = "WebFragment--------->";
    private String title;
    protected TargetType1 targetModel;
    /**
     * The raw serialized argument stored under key "1"; initData converts it into targetModel with
     * Jackson's convertValue.
     */
    private Object targetData;
    /**
     * Left-button state: false means the next press loads the mall home, true means the next press
     * clears the caches and reloads. Each received title resets it to false, so after a navigation
     * the button goes home first again.
     */
    private boolean isHomeReload;
    private IWXAPI wxApi;
    private BackListener backListener;
    private Drawable backIcon, menuIcon, moreIcon;
    private ConstraintLayout titleLayout;
    /**
     * Bar colour for pages outside the themed paths; bindView replaces it with the stored theme
     * colour, and onReceivedTitle applies it to those pages.
     */
    private int defaultColor = Color.parseColor("");
    /**
     * Parsed from the colour the page reports through themeColorAndroid; onReceivedTitle applies
     * it to home and member paths only while themeColorModel is set.
     */
    private int themeColor;
    /**
     * Null until the page calls themeColorAndroid; until then onReceivedTitle leaves the bar
     * unchanged on home and member paths.
     */
    private ThemeColorModel themeColorModel;
    private String previewColor;
    /**
     * Colour text for the title and back icon, taken from the theme model on themed pages; the
     * default branches reset it, and onResume reapplies whatever it holds.
     */
    private String fontColor = "";
    /**
     * Mirrors the last permission outcome; onRationaleLocation shows its reason dialog only while
     * this is false, and orientationAndroid reloads it from the store.
     */
    private boolean locationGranted;
    /**
     * Location outcome code: -1 before any request, 1000 after all location permissions are
     * granted, 2000 after a denial; onLocationPermissionResult persists it.
     */
    private int locationResult = -1;
    /**
     * The colour currently applied to the title bar and the status bar; onResume and
     * applyStatusBarColor reapply it, so the bar shows the same colour when the fragment resumes.
     */
    private int statusBarColor;
    /**
     * Set by the serviceClick bridge call; the next onResume steps the WebView back one page and
     * clears it, so each call causes a single step.
     */
    private boolean needGoBack;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private Image latestImage;
    /**
     * Kept by launchWxPay so that checkWxPayResult, run on a later onResume, can read its
     * redirect_url once the payment app returns.
     */
    private WxPayParaModel wxPayParaModel;
    /**
     * Stored theme colour text. When non-empty, bindView colours the title bar and onResume takes
     * the tinted path; otherwise onResume takes the plain status bar path.
     */
    private String barColorText;
    /** The address of the page shown, set when it starts loading; read by isOwnPage. */
    private volatile String pageUrl;

    @Override
    public void initData() {
        // Without arguments targetModel stays null, so getTargetUrl later returns an empty string.
        if (getArguments() != null) {
            targetData = getArguments().getSerializable("1");
            targetModel = new ObjectMapper().convertValue(targetData, TargetType1.class);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The base reads the arguments (initData) and opens the stores only after bindView, while
        // the page is set up and loaded here: do both first.
        initData();
        yzDataStore = YzDataStore.getInstance(getContext());
        barColorText = yzDataStore.getThemeColor();
        // Only this branch assigns titleLayout. When no colour is stored it stays null, and the
        // later colour code then skips the layout and changes only the window's status bar.
        if (!TextUtils.isEmpty(barColorText)) {
            defaultColor = Color.parseColor(barColorText);
            statusBarColor = defaultColor;
            titleLayout = view.findViewById(R.id.titleLin);
            View line = view.findViewById(R.id.line);
            line.setVisibility(View.GONE);
            titleLayout.setBackgroundColor(statusBarColor);
        } else {
            barColorText = "";
            defaultColor = Color.parseColor(barColorText);
            statusBarColor = defaultColor;
        }
        // Keeps the keyboard hidden when the screen opens and resizes the window when it appears,
        // so page inputs stay visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A negative top margin equal to the status bar height lifts the web container into the
        // status bar area; for a 72 px bar the layout starts at -72 px.
        int top = getStatusBarHeight(getContext());
        params.setMargins(0, -top, 0, 0);
        mLinearLayout.setLayoutParams(params);
        // AgentWeb uses STRICT_CHECK security, asks before handing a link to another app
        // (OpenOtherPageWays.ASK), intercepts unknown URL schemes, shows error_404 on main-frame
        // errors, and takes the downloader set up in createWebSettings.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(createWebSettings())
                .setMainFrameErrorView(R.layout.error_404, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(getActivity()))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();
        // These settings are applied after the AgentWeb is ready, so they take effect on top of
        // the ones its settings object applied while it was being built.
        WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //https 页面可加载 http 图片，不加载 http 脚本
        }
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.5845.97 Mobile Safari/537.36yz_cps02");
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);                    // 可用JS
        settings.setBlockNetworkImage(false);                   // 允许加载网络图片
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);                    // 启用DOM存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS弹窗
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Exposes JsBridge to every page the WebView loads; because any loaded page can call these
        // methods, the ones that return the token, switch the account or log out first check
        // isOwnPage.
        agentWeb.getJsInterfaceHolder().addJavaObject("", new JsBridge());
        // In load-data mode the getTargetUrl text is loaded as HTML markup rather than navigated
        // to; unless a subclass overrides isLoadDataMode, loadUrl is used.
        if (isLoadDataMode())
            agentWeb.getUrlLoader().loadData(getTargetUrl(), "text/html", "utf-8");
        else
            agentWeb.getUrlLoader().loadUrl(getTargetUrl());
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initParams() {
        // Title source order: the target model's title (empty when blank), else the string
        // argument "2", else an empty title.
        if (targetModel != null) {
            setTitle(TextUtils.isEmpty(targetModel.getTitle()) ? "" : targetModel.getTitle());
        } else {
            if (getArguments() != null) {
                title = getArguments().getString("2");
                setTitle(title);
            } else {
                setTitle("");
            }
        }

        backIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_home2);
        assert backIcon != null;
        menuIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_black);
        assert menuIcon != null;
        moreIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_more2);
        assert moreIcon != null;

        setTitleTint(barColorText, fontColor, 100);
        // The first press loads the signed mall home and flips isHomeReload; a second press before
        // a new title arrives clears the web cache and the disk cache and reloads the current page
        // instead.
        setLeftButton(backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agentWeb != null) {
                    if (!isHomeReload) {
                        agentWeb.getWebCreator().getWebView().loadUrl(getMallUrl());
                        isHomeReload = !isHomeReload;
                    } else {
                        agentWeb.clearWebCache();
                        AgentWebConfig.clearDiskCache(getContext());
                        agentWeb.getUrlLoader().reload();
                    }
                }
            }
        });

        // The close button is hidden when the stored flag equals 1; otherwise it closes the
        // activity, or calls backListener when one has been set.
        if (isCloseHidden()) {
            getRightButton1().setVisibility(View.GONE);
        } else {
            getRightButton1().setVisibility(View.VISIBLE);
            setRightButton(menuIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener == null) {
                        finishActivity();
                    } else {
                        backListener.onBack();
                    }
                }
            });
        }

        // The extra button asks the page for share data through shareWeb.
        if (!isMenuHidden())
            setExtraButton(moreIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWeb();
                }
            });

        // Returning false lets the WebView go on with its own long-press handling.
        agentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                webView.getHitTestResult();
                return false;
            }
        });
    }

    /**
     * Colours the back icon and the title text. Type 100 uses fontColor only when barColorText is
     * non-empty and otherwise a fixed literal; any other type always uses fontColor. For example,
     * onResume passes an empty bar text with type 200, so fontColor still applies.
     */
    private void setTitleTint(String barColorText, String fontColor, int type) {
        if (type == 100) {
            if (!barColorText.equalsIgnoreCase("")) {
                int nColor = Color.parseColor(fontColor);
                backIcon.setTint(nColor);
                setTitleColor(nColor);
            } else {
                int nColor = Color.parseColor("");
                backIcon.setTint(nColor);
                setTitleColor(nColor);
            }
        } else {
            int nColor = Color.parseColor(fontColor);
            backIcon.setTint(nColor);
            setTitleColor(nColor);
        }
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        // Records each main-frame start so isOwnPage judges the page actually being shown; pageUrl
        // is volatile because bridge methods read it off the UI thread.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                Uri uri = request.getUrl();
                String url = uri.toString();

                // WeChat Pay's page takes the host of the page that opens it as its Referer.
                String referer = view.getUrl();
                if (!url.contains("https://wx.tenpay.com")) {
                    referer = url;
                }
                if (url.startsWith("mailto:")) {
                    launchActivityWithIntent(new Intent(Intent.ACTION_SENDTO, uri));
                    return true;
                } else if (uri.toString().startsWith("")) {
                    launchActivityWithIntent(new Intent(Intent.ACTION_DIAL, uri));
                    return true;
                } else if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    String[] split = referer.split("/");
                    String refererUrl = "https://" + split[2];
                    extraHeaders.put("Referer", refererUrl);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    launchActivityWithIntent(intent);
                    return true;
                } else if (url.startsWith("alipays://") || url.contains("platformapi/startapp")) {
                    openAlipayScheme(url);
                    return true;
                } else if (url.startsWith("https://mapi.alipay.com") || url.startsWith("https://mclient.alipay.com")) {
                    payByH5(url, view);
                    return true;
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        // Recolours the bar for the page whose title just arrived. "/member/extension" is tested
        // first because it also contains "/member" and would otherwise be themed. Home and member
        // paths take the page theme when one was reported, and every other path returns to
        // defaultColor with the default tint. Each branch that recolours also stores the colour
        // with setIndexColor.
        @Override
        public void onReceivedTitle(WebView view, String swTitle) {
            super.onReceivedTitle(view, swTitle);
            // Skipped in load-data mode, where the content does not come from a URL.
            if (!isLoadDataMode()) {
                isHomeReload = false;
                String url = view.getUrl();
                Log.d("WebFragment", "======Url=====" + view.getUrl());
                // A blank title keeps the previous one rather than clearing the bar text.
                if (!TextUtils.isEmpty(swTitle)) {
                    title = swTitle;
                    setTitle(title);
                }

                if (url.contains("/member/extension")) {
                    fontColor = "";
                    statusBarColor = defaultColor;
                    if (titleLayout != null)
                        titleLayout.setBackgroundColor(defaultColor);
                    getActivity().getWindow().setStatusBarColor(defaultColor);
                    setTitleTint(barColorText, fontColor, 100);
                    yzDataStore.setIndexColor(defaultColor);
                } else if (url.contains("/home") | url.contains("") | url.contains("/member")) {
                    // Without a reported theme the bar keeps whatever colour it already had.
                    if (themeColorModel != null) {
                        statusBarColor = themeColor;
                        if (titleLayout != null)
                            titleLayout.setBackgroundColor(themeColor);
                        getActivity().getWindow().setStatusBarColor(themeColor);
                        setTitleTint(themeColorModel.getPreview_color(), themeColorModel.getFont_color(), 200);
                        yzDataStore.setIndexColor(themeColor);
                        fontColor = themeColorModel.getFont_color();
                    }
                } else {
                    statusBarColor = defaultColor;
                    if (titleLayout != null)
                        titleLayout.setBackgroundColor(defaultColor);
                    fontColor = "";
                    getActivity().getWindow().setStatusBarColor(defaultColor);
                    setTitleTint(barColorText, fontColor, 100);
                    yzDataStore.setIndexColor(defaultColor);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Fullscreen custom views such as video players switch the activity to landscape, and
            // hiding them returns it to portrait.
            setLandscape(true);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            setLandscape(false);
        }

        // A page asking for media access causes the app-level microphone, camera and storage
        // groups to be requested through PermissionUtils. After a rationale the request is
        // repeated; on a grant every resource the page asked for is granted; on a permanent denial
        // the app settings screen opens. A plain denial sends no answer back to the page.
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            PermissionUtils.permission("MICROPHONE", "CAMERA", "STORAGE")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            shouldRequest.again(true);
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            request.grant(request.getResources());
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            if (!deniedForever.isEmpty())
                                PermissionUtils.launchAppDetailsSettings();
                        }
                    }).request();
        }
    };

    /**
     * Bound to the looper of the thread that creates the fragment, and carries Alipay results: obj
     * is the return URL, and what is 1 for a paid result or 0 otherwise. Both cases load the
     * return URL, or getTargetUrl when it is empty; only the order of toast and load differs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    showToast("");
                    agentWeb.getWebCreator().getWebView().loadUrl(TextUtils.isEmpty(url) ? getTargetUrl() : url);
                    break;
                case 1:
                    agentWeb.getWebCreator().getWebView().loadUrl(TextUtils.isEmpty(url) ? getTargetUrl() : url);
                    showToast("");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ((Integer) task.getTag()).intValue();
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            copyImageToGallery(task.getPath());
            showToast("");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            showToast("error=" + e.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("warn");
        }
    };

    /**
     * Builds the start URL. A target on the own domain is wrapped in the yz_sign_url format with
     * the app key, member id, timestamp and signature, but only while a token is stored; either
     * way the result goes through BynUtils.buildUrl. With no model or an empty URL it returns an
     * empty string.
     */
    public String getTargetUrl() {
        if (targetModel != null && !TextUtils.isEmpty(targetModel.getUrl())) {
            String targetUrl = this.targetModel.getUrl();
            String token = yzDataStore.getToken();
            if (targetUrl.startsWith(this.getString(R.string.yz_domain)) && !TextUtils.isEmpty(token)) {
                targetUrl = String.format(this.getString(R.string.yz_sign_url),
                        targetUrl,
                        this.getResources().getString(R.string.byn_app_key),
                        this.getMemberId(),
                        SignUtils.getTimestamp(),
                        SignUtils.getSignature(getContext()));
            }
            return BynUtils.buildUrl(targetUrl);
        } else {
            return "";
        }
    }

    /**
     * Formats the mall home from the domain and yz_i, and signs it only when the result begins
     * with the domain and the user is logged in. Otherwise it falls back to targetModel's URL,
     * which requires targetModel to be non-null.
     */
    public String getMallUrl() {
        String targetUrl = String.format(getResources().getString(R.string.yz_mall_url), getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i));
        if (targetUrl.startsWith(this.getString(R.string.yz_domain)) && !ConfigUtils.isNotLoggedIn(getContext())) {
            return BynUtils.buildUrl(String.format(this.getString(R.string.yz_sign_url),
                    targetUrl,
                    this.getResources().getString(R.string.byn_app_key),
                    this.getMemberId(),
                    SignUtils.getTimestamp(),
                    SignUtils.getSignature(getContext())));
        }
        return BynUtils.buildUrl(targetModel.getUrl());
    }

    private void openAlipayScheme(String payUrl) {
        // Parses an intent or app URI, then adds the BROWSABLE category and clears the component
        // and selector, so the intent reaches only activities that accept browsable links for its
        // data, never a class named inside the URI. Exceptions are printed, and the navigation
        // stays consumed.
        try {
            Intent intent = Intent.parseUri(payUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            launchActivityWithIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies statusBarColor to the title bar and the window. titleLayout must be non-null,
     * which holds only when bindView found a stored bar colour.
     */
    public void applyStatusBarColor() {
        titleLayout.setBackgroundColor(statusBarColor);
        getActivity().getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        assert locationManager != null;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showLocationDialog() {
        // Offers to open the system location settings, shown when permission is granted but
        // location services are off.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("定位服务未开启")
                .setMessage("请前往设置开启定位服务")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(i);
                    }
                }).setNegativeButton("", null);
        dialog.show();

    }

    /**
     * Requests coarse and fine location through PermissionX, showing the reason dialog before the
     * system prompt; the outcome goes to onLocationPermissionResult.
     */
    private void requestLocationPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        PermissionX.init(getActivity())
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((ExplainReasonCallbackWithBeforeParam) (scope, deniedList, beforeRequest) -> {
                    onRationaleLocation(scope, deniedList, beforeRequest);
                })
                .request((RequestCallback) (isAllGranted, grantedList, deniedList) -> {
                    onLocationPermissionResult(isAllGranted, grantedList, deniedList);
                });
    }

    /**
     * The close button is hidden only when the store's flag equals 1.
     */
    public boolean isCloseHidden() {
        return yzDataStore.getHideH5Close() == 1;
    }

    private void onRationaleLocation(ExplainScope rationale, List<String> rationalList, boolean
            isRestricted) {
        // Skips the explanation once location has been granted earlier.
        if (!locationGranted) {
            rationale.showRequestReasonDialog(rationalList,
                    getString(com.chaohuicai.tjp.R.string.app_name) + "需要您同意以下权限才能正常使用商店地理位置",
                    "", "");
        }
    }

    /**
     * Stores 1000 or 2000 so later orientationAndroid calls return the code without prompting
     * again. When permission is granted but location is off, the settings dialog is offered as
     * well.
     */
    private void onLocationPermissionResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        if (isAllGranted) {
            if (!isLocationEnabled()) showLocationDialog();
            locationResult = 1000;
            locationGranted = true;
        } else {
            locationResult = 2000;
            locationGranted = false;
            ToastUtils.showShort("权限未获得通过！");
        }
        yzDataStore.setOrientationCps(locationResult);
        yzDataStore.setOrientationType(locationGranted);
    }

    /**
     * Empty input or an empty JSON array counts as a failed request. Otherwise rc_Result is used
     * as the transaction number for the UnionPay plugin, and a blank number does nothing.
     */
    private void handleUnionPay(String unionPayParams) {
        if (TextUtils.isEmpty(unionPayParams) || unionPayParams.equals("[]")) {
            ToastUtils.showShort("请求数据出错，请稍后再试！");
        } else {
            UnionPayModel model = gson.fromJson(unionPayParams, UnionPayModel.class);
            String tn = model.getRc_Result();
            if (!TextUtils.isEmpty(tn)) {
                UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
            }
        }
    }

    /**
     * Requests landscape or portrait orientation from the hosting activity.
     */
    private void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void markNeedGoBack() {
        needGoBack = true;
    }

    /**
     * AgentWeb gets the key first, and for back this walks the WebView history. An unconsumed back
     * key closes the activity or calls backListener, yet false is still returned in that case.
     */
    @Override
    public boolean onKeyDownDelegate(int keyCode, KeyEvent event) {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener == null) {
                finishActivity();
            } else {
                backListener.onBack();
            }
        }
        return false;
    }

    public void routeBack() {
        // Posted to the UI thread because the bridge calls it from its own thread. It goes back
        // one page when the history allows; otherwise, or without an agentWeb, it closes the
        // activity or calls backListener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agentWeb != null) {
                    if (!agentWeb.back()) {
                        if (backListener == null) {
                            finishActivity();
                        } else {
                            backListener.onBack();
                        }
                    }
                } else {
                    if (backListener == null) {
                        finishActivity();
                    } else {
                        backListener.onBack();
                    }
                }
            }
        });
    }


    /**
     * A set listener replaces finishing the activity for the close button, the back key and
     * routeBack.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * 添加 download 功能实现下载 || 自定义配置
     */
    public IAgentWebSettings createWebSettings() {
        // setDownloader reads boundAgentWeb for its permission interceptor, so bindAgentWebSupport
        // must have run before it.
        return new AbsAgentWebSettings() {
            private AgentWeb boundAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb AgentWebw) {
                this.boundAgentWeb = AgentWebw;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(getActivity(), webView, boundAgentWeb.getPermissionInterceptor()) {
                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                // Each download request uses the application context, five
                                // retries, quick progress updates, a progress indicator, and
                                // auto-open without an MD5 check.
                                DownloadImpl.getInstance(WebFragment.this.getContext());
                                ResourceRequest r = DownloadImpl.with(WebFragment.this.getActivity().getApplicationContext())
                                        .url(url)
                                        .quickProgress()
                                        .addHeader("", "")
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(100000L);
                                return r;
                            }

                            @Override
                            protected void taskEnqueue(ResourceRequest request) {
                                request.enqueue(new DownloadListenerAdapter() {
                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                    }

                                    @DownloadingListener.MainThread
                                    @Override
                                    public void onProgress(String url, long loaded, long length, long usedTime) {
                                        super.onProgress(url, loaded, length, usedTime);
                                    }

                                    @Override
                                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                        return super.onResult(throwable, path, url, extra);
                                    }
                                });
                            }
                        });
            }
        };
    }

    @Override
    public void handleEvent(Object model) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.target_web_fragment;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    /**
     * Resumes the WebView, makes the one pending back step requested by serviceClick, reapplies
     * the bar colour and tint, and then checks for a WeChat payment result. The WebView is resumed
     * first, so a redirect from checkWxPayResult loads into an active WebView.
     */
    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
            if (needGoBack) {
                agentWeb.getWebCreator().getWebView().goBack();
                needGoBack = false;
            }
        }
        if (!TextUtils.isEmpty(barColorText)) {
            Log.d("WebFragment", "onResume 2222=======");
            setStatusBarColorWithTint(statusBarColor, 0, getLeftButton1(), true);
            // An empty bar text with type 200 makes setTitleTint use fontColor, which holds the
            // tint of the last coloured page.
            setTitleTint("", fontColor, 200);
            yzDataStore.setIndexColor(statusBarColor);
        } else {
            Log.d("WebFragment", "onResume 1111=======");
            setStatusBar(0, getLeftButton1(), true);
        }
        checkWxPayResult();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the WebView cache before AgentWeb destroys the WebView.
        if (agentWeb != null) {
            agentWeb.clearWebCache();
            agentWeb.getWebLifeCycle().onDestroy();
        }
        needGoBack = false;
        super.onDestroy();
    }

    public boolean isMenuHidden() {
        return false;
    }

    /**
     * A subclass returning true makes bindView load getTargetUrl as HTML markup and makes
     * onReceivedTitle skip its URL checks.
     */
    public boolean isLoadDataMode() {
        return false;
    }

    /**
     * Whether the page shown is on the app's own domain (R.string.yz_domain), the one origin that
     * may read the token, switch the account or log out through the bridge.
     */
    private boolean isOwnPage() {
        String ownHost = Uri.parse(getResources().getString(R.string.yz_domain)).getHost();
        return pageUrl != null && ownHost != null && ownHost.equals(Uri.parse(pageUrl).getHost());
    }

    class JsBridge {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toUrlAndroid(String url) {
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toLogin() {
            // Uses request code 1000; on RESULT_OK, onActivityResult reloads the target URL, which
            // is now signed with the new token.
            launchActivityForResult(1000, getLoginActivityClass());
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void shareByH5Android(final String shareModel) {
            // The share JSON becomes a YzShareModel under key "0"; request code 3000 makes
            // onActivityResult clear the caches and reload when sharing returns OK.
            Map<String, Object> map = new HashMap<>();
            map.put("0", gson.fromJson(shareModel, YzShareModel.class));
            launchActivityForResultWithExtras(3000, YzShareActivity.class, map);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void serviceClick() {
            // Takes effect at the next onResume, which steps the WebView back once.
            markNeedGoBack();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void routeBackUrlAndroid() {
            routeBack();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void themeColorAndroid(String themeCallBack) {
            Log.d("WebFragment", "" + themeCallBack);
            // The model is parsed, and themeColor and statusBarColor are set on this bridge
            // thread. Only the view changes are posted to the UI thread; the colour is also stored
            // with setIndexColor.
            themeColorModel = gson.fromJson(themeCallBack, ThemeColorModel.class);

            String previewColor = themeColorModel.getPreview_color();
            if (previewColor.equalsIgnoreCase("") || previewColor.equals("")) {
                WebFragment.this.previewColor = "";
            } else {
                WebFragment.this.previewColor = "";
            }
            // Color.parseColor throws IllegalArgumentException on text it cannot read, which ends
            // this call before themeColor changes, although themeColorModel has already been
            // replaced.
            themeColor = Color.parseColor(themeColorModel.getPreview_color());
            statusBarColor = themeColor;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleLayout != null)
                        titleLayout.setBackgroundColor(themeColor);
                    getActivity().getWindow().setStatusBarColor(themeColor);
                    setTitleTint(WebFragment.this.previewColor, themeColorModel.getFont_color(), 200);
                }
            });
            yzDataStore.setIndexColor(themeColor);

        }

        /**
         * Returns the stored location code. -1 means no request has been made yet: the permission
         * request is then posted to the UI thread and "-1" is returned at once, so the page must
         * call again later to read "1000" or "2000".
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String orientationAndroid() {
            int locationType = yzDataStore.getOrientationCps();
            locationGranted = yzDataStore.getOrientationType();
            if (locationType != -1) {
                return String.valueOf(locationType);
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLocationPermission();
                }
            });
            return String.valueOf(locationType);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void miniWXAndroid(String targetUrl) {
            openMiniProgram(targetUrl);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void wxPayAndroid(String payInfo) {
            // Sends an order id, which requestWxPay turns into pay parameters through OrderApi;
            // wxPayFillingAndroid instead receives the complete parameters from the page and
            // launches WeChat Pay directly.
            requestWxPay(payInfo);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void wxPayFillingAndroid(String callBack) {
            WxPayParaModel model = gson.fromJson(callBack, WxPayParaModel.class);
            launchWxPay(model);
        }

        /**
         * Uses unionpay_order_code as the transaction number and R1_MerchantNo for the wallet
         * check. Without the wallet installed, a confirm dialog is shown and no payment starts.
         * The dialog's second button walks the WebView back and reloads only if a previous page
         * existed.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void huiFuPayAndroid(String params) {
            if (TextUtils.isEmpty(params)) {
                showToast("");
                return;
            }
            UnionPayModel model = gson.fromJson(params, UnionPayModel.class);
            String tn = model.getUnionpay_order_code();
            if (!UPPayAssistEx.checkWalletInstalled(getActivity(), "00", model.getR1_MerchantNo())) {
                setCancelButtonShown(false);
                showConfirmDialog("",
                        "", "",
                        "",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                resetAndDismiss();
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (agentWeb != null) {
                                            if (agentWeb.back()) {
                                                agentWeb.getWebCreator().getWebView().reload();
                                            }
                                        }
                                    }
                                });

                                resetAndDismiss();
                            }
                        }
                );
                return;
            }
            if (!TextUtils.isEmpty(tn)) {
                UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void unionPayAndroid(String params) {
            handleUnionPay(params);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toQuitAndroid() {
            // Only the own domain may log out. The call clears bynAccountManager,
            // biyingniaoSessionManager, the YzDataStore and the web disk cache, then restarts the
            // main activity with the activities above it cleared.
            if (!isOwnPage()) return;
            bynAccountManager.clear();
            biyingniaoSessionManager.clear();
            YzDataStore.getInstance(getContext()).clear();
            AgentWebConfig.clearDiskCache(getContext());
            launchActivityClearTop(getMainActivityClass(), true);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void switchLandscape(boolean isHorizon) {
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toAPPUrlAndroid(String target) {
            // Passes target_type, target and title to TargetActivity under keys "0", "1" and "2".
            // A target with need_login equal to 1 opens login instead while the user is logged
            // out, using request code 1000 so that a successful login reloads this fragment's
            // target URL.
            TargetAppData data = gson.fromJson(target, TargetAppData.class);
            Map<String, Object> map = new HashMap<>();
            map.put("0", data.getTarget_type());
            map.put("1", data.getTarget());
            map.put("2", data.getTitle());
            if (data.getNeed_login() == 1 && ConfigUtils.isNotLoggedIn(getContext())) {
                launchActivityForResult(1000, getLoginActivityClass());
            } else {
                launchActivityWithExtras(TargetActivity.class, false, map);
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getKeyIAndroid() {
            // Returns a JSON object with the yz_i value, the domain and the stored token, or an
            // empty string for pages off the own domain. A null token is left out of the object,
            // because org.json removes a key that is put with a null value.
            if (!isOwnPage()) return "";
            JSONObject params = new JSONObject();
            String token = YzDataStore.getInstance(getContext()).getToken();
            try {
                params.put("", getActivity().getResources().getString(R.string.yz_i));
                params.put("domain", getActivity().getResources().getString(R.string.yz_domain));
                params.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("JSONException=" + e.getMessage());
            }
            return params.toString();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void androidVip(String target, String backUrl, String tag) {
            // Opens target in an app that can handle its URI. Failing that, it opens backUrl in
            // WebActivity, and without a backUrl it sends the user to a store listing. The loading
            // dialog is shown and dismissed within the same call.
            if (TextUtils.isEmpty(target)) return;
            showLoading("");
            Intent intent = new Intent();
            intent.setData(Uri.parse(target));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else if (!TextUtils.isEmpty(backUrl)) {
                Map<String, Object> map = new HashMap<>();
                map.put("0", backUrl);
                map.put("1", "");
                launchActivityWithExtras(WebActivity.class, false, map);
            } else {
                Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.achievo.vipshop"));
                launchActivityWithIntent(launch);
                showToast("请先下载唯品会APP");
            }
            resetAndDismiss();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void androidToTikTok(String target) {
            openTikTok(target);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void aliPayToPay(String orderInfo, String title, String returnUrl) {
            // payV2 inside payByAlipaySdk blocks until the payment ends, and running it on the
            // bridge thread keeps the UI thread free; the outcome reaches the UI through handler.
            payByAlipaySdk(orderInfo, title, returnUrl);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toQR() {
            startQrScan();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void androidTB(String target, String backUrl, String tag) {
            // The arguments shift here. openTaobao names its first parameter backUrl but never
            // reads it, and it passes the page's second argument on as the detail URL and the
            // third as the item id.
            openTaobao(target, backUrl, tag);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void androidToPDD(String target, String backUrl, String tag) {
            // The page's target is tried as an app URI after a 3000 ms delay, with backUrl as the
            // web fallback.
            openPddDelayed(target, backUrl, tag);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void androidToJD(String target, String backUrl, String tag) {
            openJdDelayed(target, backUrl, tag);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void downImageAndroid(String target) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 100 saves into the gallery; cpsDownFileAndroid passes 200, which saves
                    // the content as a file instead.
                    downloadImage(target, 100);
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void cpsDownFileAndroid(String target) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadImage(target, 200);
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void changeAccountAndroid(String token) {
            if (!isOwnPage()) return;
            // Only the own domain may switch the account to a new token.
            changeAccount(token);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getAppName() {
            return getResources().getString(com.chaohuicai.tjp.R.string.app_name);
        }
    }

    /**
     * Waits 3000 ms on a Handler bound to the calling thread's looper before trying the app; tag
     * is passed along, but openJdApp does not read it.
     */
    private void openJdDelayed(String backUrl, String downloadUrl, String tag) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openJdApp(backUrl, downloadUrl, tag);
            }
        }, 3000);
    }

    private void openJdApp(String backUrl, String downloadUrl, String tag) {
        // Starts backUrl as an app link when an activity resolves it. If none does, it opens
        // downloadUrl in WebActivity under key "0" with an empty title under "1"; when that is
        // empty too, a toast asks the user to install the app.
        Intent intent = new Intent();
        intent.setData(Uri.parse(backUrl));

        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", downloadUrl);
            map.put("1", "");
            launchActivityWithExtras(WebActivity.class, false, map);
        } else {
            showToast("请先下载京东APP");
        }
    }

    /**
     * Same delay and flow as openJdDelayed and openJdApp, with a different install message.
     */
    private void openPddDelayed(String backUrl, String downloadUrl, String tag) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openPddApp(backUrl, downloadUrl, tag);
            }
        }, 3000);
    }

    private void openPddApp(String backUrl, String downloadUrl, String tag) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(backUrl));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", downloadUrl);
            map.put("1", "");
            launchActivityWithExtras(WebActivity.class, false, map);
        } else {
            showToast("请先下载拼多多APP");
        }
    }

    /**
     * Waits 1500 ms, then opens the detail URL with tag as the item id; backUrl is not used.
     */
    private void openTaobao(String backUrl, String downloadUrl, String tag) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openTaobaoDetail(downloadUrl, tag);
            }
        }, 1500);
    }

    /**
     * Opens detailUrl through the Alibc trade SDK in native mode, falls back to the SDK's H5 page
     * when the app cannot be opened, and sets this package as the return target. Plain WebView
     * clients are passed for that H5 page. Only a failure with code -1 shows its message.
     */
    private void openTaobaoDetail(String detailUrl, String itemId) {
        //设置页面类型
        AlibcDetailPage detailPage = new AlibcDetailPage(itemId);
        //设置页面参数
        AlibcShowParams showParams = new AlibcShowParams();
        //设置打开类型
        showParams.setOpenType(OpenType.Native);
        //设置打开方式
        showParams.setClientType("");
        //设置返回到哪个app
        showParams.setBackUrl(getContext().getPackageName());
        //唤起失败时跳转H5
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        //设置联盟相关参数
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("");
        taokeParams.setAdzoneid("");
        Map<String, String> exParams = new HashMap<>();
        android.webkit.WebViewClient webViewClient = new android.webkit.WebViewClient();
        android.webkit.WebChromeClient webChromeClient = new android.webkit.WebChromeClient();

        AlibcTrade.openByUrl(getActivity(),
                "",
                detailUrl,
                null,
                webViewClient,
                webChromeClient,
                showParams,
                taokeParams,
                exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        showToast("request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == -1)
                            showToast(msg);
                    }
                });
    }

    private void openTikTok(String backUrl) {
        // Opens backUrl only when some app resolves it; otherwise only the brief loading dialog
        // appears.
        if (TextUtils.isEmpty(backUrl)) return;
        showLoading("");
        Intent intent = new Intent();
        intent.setData(Uri.parse(backUrl));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        }
        resetAndDismiss();
    }

    /**
     * Example: payV2 returning {"resultStatus":"9000"} gives what 1, while any other status or a
     * null map gives what 0. In both cases handler loads returnUrl, or getTargetUrl when returnUrl
     * is empty.
     */
    private void payByAlipaySdk(String payInfo, String title, String returnUrl) {
        PayTask alipay = new PayTask(getActivity());
        Message msg = new Message();
        msg.obj = returnUrl;
        Map<String, String> result = alipay.payV2(payInfo, true);
        if (result != null && result.get("resultStatus") != null && result.get("resultStatus").equals("9000")) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }
        handler.sendMessage(msg);
    }

    private void startQrScan() {
        requestPermissionsAsync();
    }

    private void openMiniProgram(String targetParams) {
        // Needs both mini_id and mini_route, and a missing one ends the call quietly; empty input
        // or unparsable JSON shows a toast instead.
        if (TextUtils.isEmpty(targetParams)) {
            showToast("");
            return;
        }
        try {
            YzTargetType targetModel = gson.fromJson(targetParams, YzTargetType.class);
            if (TextUtils.isEmpty(targetModel.getMini_id()) ||
                    TextUtils.isEmpty(targetModel.getMini_route())) {
                return;
            }
            launchMiniProgram(targetModel);
        } catch (Exception e) {
            e.getMessage();
            showToast("");
        }
    }

    private void launchMiniProgram(YzTargetType targetModel) {
        // A fresh API object is created for each launch, and sendReq runs on a new thread, so this
        // call returns at once.
        wxApi = WXAPIFactory.createWXAPI(getContext(), getResources().getString(R.string.wx_app_id), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = targetModel.getMini_id(); // 填小程序原始id
                req.path = targetModel.getMini_route();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;
                wxApi.sendReq(req);
            }
        }).start();
    }

    /**
     * Empty input shows a toast. Otherwise order_pay_id and the member id go to OrderApi. On
     * success the returned data becomes a WxPayParaModel for launchWxPay; errors show their
     * message, failures stay silent, and onFinish closes the loading dialog in every case.
     */
    private void requestWxPay(String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            showToast("");
            return;
        }
        OrderPayInfoModel model = gson.fromJson(payInfo, OrderPayInfoModel.class);
        showLoading("");
        OrderApi.getInstance(getContext()).getWxPayParams(getMemberId(), model.getOrder_pay_id(), new ApiCallback() {
            @Override
            public void onSuccess(String url, YzBaseModel data) {
                WxPayParaModel model = gson.fromJson(data.data, WxPayParaModel.class);
                launchWxPay(model);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * The model is stored for checkWxPayResult before the request is sent. The PayReq is filled
     * from model.getConfig() with the fixed package value "Sign=WXPay" and is sent on the UI
     * thread.
     */
    public void launchWxPay(WxPayParaModel model) {
        wxPayParaModel = model;
        wxApi = WXAPIFactory.createWXAPI(getContext(), getResources().getString(R.string.wx_app_id), false);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = model.getConfig().getAppId();
                request.partnerId = model.getConfig().getPartnerid();
                request.prepayId = model.getConfig().getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.signType = "";
                request.nonceStr = model.getConfig().getNonceStr();
                request.timeStamp = model.getConfig().getTimestamp();
                request.sign = model.getConfig().getPaySign();
                wxApi.sendReq(request);
            }
        });

    }

    /**
     * OkHttp fetches the image and decodes it on its own callback thread, while the MediaStore
     * insert and the toast run on the UI thread. A network failure shows a toast instead.
     */
    private void downloadToGallery(String bitmapStr) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(bitmapStr)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ThreadUtils.runOnUiThread(this::notifyFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                assert response.body() != null;
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                ThreadUtils.runOnUiThread(() -> saveBitmap(bitmap));
            }

            private void notifyFailure() {
                showToast("");
            }

            @SuppressLint("SdCardPath")
            private void saveBitmap(Bitmap bitmap) {
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        bitmap,
                        null,
                        null);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
                showToast("");
            }

        });
    }

    private void downloadFile(String url) {
        String[] parts = url.split("/");
        String fileName = parts[parts.length - 1];
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDescription("Downloading file")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        showToast("");
    }

    /**
     * Reads the result WxPayStore holds and clears it at once, so each result is handled only
     * once. Only a result of 0, together with pay parameters kept by launchWxPay, loads a page:
     * the model's redirect_url, or else the mall home, signed the same way as in getMallUrl when
     * the user is logged in.
     */
    private void checkWxPayResult() {
        String payResult = WxPayStore.getInstance(getContext()).getPayResult();
        if (TextUtils.isEmpty(payResult)) return;
        WxPayStore.getInstance(getContext()).clear();
        if (Integer.parseInt(payResult) == 0) {
            if (wxPayParaModel != null) {
                String redirect_url = wxPayParaModel.getRedirect_url();
                if (TextUtils.isEmpty(redirect_url)) {
                    redirect_url = String.format(getResources().getString(R.string.yz_mall_url),
                            getResources().getString(R.string.yz_domain),
                            getResources().getString(R.string.yz_i));
                    if (redirect_url.startsWith(this.getString(R.string.yz_domain)) && !ConfigUtils.isNotLoggedIn(getContext())) {
                        redirect_url = String.format(this.getString(R.string.yz_sign_url),
                                redirect_url,
                                this.getResources().getString(R.string.byn_app_key),
                                this.getMemberId(),
                                SignUtils.getTimestamp(),
                                SignUtils.getSignature(getContext()));
                    }
                }
                agentWeb.getWebCreator().getWebView().loadUrl(redirect_url);
            }
        }
    }

    /**
     * Switches the session with the token supplied by the page. On success the token, the ratio
     * fields and the download URL are stored; an is_bird of 1 continues with biyingniaoLogin using
     * the uid, and any other value with fetchUserInfo. Errors show their message, and onFinish
     * closes the loading dialog.
     */
    private void changeAccount(String token) {
        showLoading("");
        LoginApi.getInstance(getContext()).switchAccount(token, new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel model) {
                YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                yzDataStore.setToken(tokenModel.getToken());
                yzDataStore.setRatio(tokenModel.getRatio());
                yzDataStore.setRatioType(tokenModel.getRatio_type());
                yzDataStore.setRatioName(tokenModel.getRatio_name());
                yzDataStore.setAgentRatio(tokenModel.getAgent_ratio());
                yzDataStore.setDownloadUrl(tokenModel.getDownload_url());
                if (tokenModel.getIs_bird() == 1) {
                    biyingniaoLogin(tokenModel.getUid());
                } else {
                    fetchUserInfo();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Asks for read and write access to external storage through PermissionX. The reason dialog
     * comes first, permanent denials lead to a settings dialog, and only a full grant reaches
     * saveImage with the same URL and type.
     */
    private void downloadImage(String imgUrl, int type) {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        PermissionX.init(getActivity())
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((ExplainReasonCallbackWithBeforeParam) (scope, deniedList, beforeRequest) -> {
                    onRationaleStorage(scope, deniedList, beforeRequest);
                })
                .onForwardToSettings((ForwardScope forwardScope, List<String> deniedList) -> {
                    onRationaleSettings(forwardScope, deniedList);
                })
                .request((RequestCallback) (isAllGranted, grantedList, deniedList) -> {
                    onStoragePermissionResult(imgUrl, type, isAllGranted, grantedList, deniedList);
                });
    }

    private void onRationaleStorage(ExplainScope rationale, List<String> rationalList, boolean
            isRestricted) {
        rationale.showRequestReasonDialog(rationalList,
                getString(com.chaohuicai.tjp.R.string.app_name) + "",
                "", "");
    }

    private static void onRationaleSettings(ForwardScope deniedForever, List<String> deniedList) {
        deniedForever.showForwardToSettingsDialog(deniedList, "请在设置中允许以下权限", "");
    }

    private void onStoragePermissionResult(String imgUrl, int type, boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        if (isAllGranted) {
            saveImage(imgUrl, type);
        } else {
            ToastUtils.showShort("权限未获得通过！");
        }
    }

    /**
     * Needs a non-empty image directory. URLs starting with http in all lower or all upper case
     * are downloaded: type 100 into the gallery, any other type through DownloadManager. Anything
     * else, including a mixed-case "Http", is decoded as base64 image data and saved either as a
     * gallery entry or as a file named from buildFileName and getFileExtension.
     */
    private void saveImage(String imgUrl, int type) {
        if (TextUtils.isEmpty(getImageDir())) {
            ToastUtils.showShort("");
            return;
        }
        if (imgUrl.startsWith("https") || imgUrl.startsWith("HTTPS") ||
                imgUrl.startsWith("http") || imgUrl.startsWith("HTTP")) {
            if (type == 100) {
                downloadToGallery(imgUrl);
            } else {
                downloadFile(imgUrl);
            }
        } else {
            Bitmap bitmap = ImageUtils.decodeBase64Image(imgUrl);
            if (type == 100) {
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file:///sdcard/namecard/")));
            } else {
                String newFileName = buildFileName(imgUrl) + getFileExtension(imgUrl);
                String gotPath = ImageUtils.saveBitmap(bitmap, newFileName);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + gotPath)));
            }
            showToast("");
        }
    }

    /**
     * Returns without a dialog for null data. Otherwise it picks the message for a "pay_result"
     * extra of success, fail or cancel, ignoring case, and any other value leaves the message
     * empty; the dialog is shown for every non-null intent.
     */
    private void showPayResult(Intent data) {
        if (data == null) return;
        String msg = "";
        if (data.getExtras() != null){
            String resultJson = data.getExtras().getString("pay_result");
            assert resultJson != null;
            if (resultJson.equalsIgnoreCase("success")) {
                msg = "";
            } else if (resultJson.equalsIgnoreCase("fail")) {
                msg = "";
            } else if (resultJson.equalsIgnoreCase("cancel")) {
                msg = "";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @SuppressLint({"MissingSuperCall", "WrongConstant"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == -1) {
            if (agentWeb != null) {
                agentWeb.getWebCreator().getWebView().loadUrl(getTargetUrl());
            }
        } else if (requestCode == 22) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // The reader holds up to two frames at full screen size in RGBA_8888, the layout that
            // the ARGB_8888 bitmap below copies from.
            @SuppressLint("WrongConstant") final ImageReader imageReader = ImageReader.newInstance(
                    screenWidth,
                    screenHeight,
                    PixelFormat.RGBA_8888,
                    2
            );
            assert data != null;
            // The projection mirrors the screen into the reader's surface through a virtual
            // display.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            @SuppressLint("WrongConstant") final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                    screenWidth,
                    screenHeight,
                    metrics.densityDpi,
                    16,
                    imageReader.getSurface(),
                    null,
                    null);
            Handler handler = new Handler();
            // Waits 100 ms so the virtual display can deliver a frame before acquireLatestImage;
            // when no frame has arrived yet the image is null and nothing is shared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        latestImage = imageReader.acquireLatestImage();
                        if (latestImage != null) {
                            Image.Plane[] planes = latestImage.getPlanes();
                            ByteBuffer buffer = planes[0].getBuffer();
                            int width = latestImage.getWidth();
                            int height = latestImage.getHeight();
                            Log.e("", "image width=" + width + ", height=" + height);
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows can be wider than the image. With width 1080, pixelStride 4 and
                            // rowStride 4352, rowPadding is 4352 - 4320 = 32 bytes, so the bitmap
                            // is 1080 + 32 / 4 = 1088 pixels wide and the buffer copies into it
                            // row for row.
                            int rowPadding = rowStride - pixelStride * width;
                            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            if (resizeBmp != null) {
                                Log.e("", "屏幕截图成功!");
                                String newFileName = System.currentTimeMillis() + ".png";
                                String gotPath = ImageUtils.saveBitmap(resizeBmp, newFileName);
                                shareWithPath(gotPath);
                            }
                            assert resizeBmp != null;
                            resizeBmp.recycle();
                        }
                    } catch (Exception e) {
                        Log.e("", "截图出现异常：" + e.toString());
                    } finally {
                        if (latestImage != null) {
                            latestImage.close();
                        }
                        if (imageReader != null) {
                            imageReader.close();
                        }
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        imageReader.setOnImageAvailableListener(null, null);
                        mediaProjection.stop();
                    }

                }
            }, 100);
        } else if (requestCode == 3000 && resultCode == -1) {
            if (agentWeb != null) {
                agentWeb.clearWebCache();
                AgentWebConfig.clearDiskCache(getContext());
                agentWeb.getUrlLoader().reload();
            }
        } else {
            showPayResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls the page's postShareInfo and reads its return value as JSON. An object becomes a
     * YzShareModel for the share screen, while an empty or "null" result shares the current page
     * without an image path.
     */
    private void shareWeb() {
        agentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:postShareInfo()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                    YzShareModel shareModel = gson.fromJson(value, YzShareModel.class);
                    openShareActivity(shareModel);
                } else {
                    shareWithPath("");
                }
            }
        });
    }

    /**
     * Shares the current title and URL, with mid added by appendMid, plus the image path when one
     * is given; an exception is printed and nothing is shared.
     */
    private void shareWithPath(String path) {
        try {
            YzShareModel shareModel = new YzShareModel();
            shareModel.setTitle(agentWeb.getWebCreator().getWebView().getTitle());
            shareModel.setDesc("");
            shareModel.setImgUrl("");
            shareModel.setPath(path);
            shareModel.setLink(appendMid(agentWeb.getWebCreator().getWebView().getUrl()));
            openShareActivity(shareModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShareActivity(YzShareModel shareModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("0", shareModel);
        launchActivityForResultWithExtras(3000, YzWebShareActivity.class, map);
    }

    public interface BackListener {
        void onBack();
    }

    /**
     * Only URLs on the own domain change. Without a mid parameter the URL goes through
     * appendQueryParam; with one, "&mid=" and the member id are added to its end.
     */
    private String appendMid(String url) {
        if (url.startsWith(getString(R.string.yz_domain))) {
            Uri uri = Uri.parse(url);
            String memberId = uri.getQueryParameter("mid");
            if (TextUtils.isEmpty(memberId)) {
                return appendQueryParam(url, "mid", String.valueOf(getMemberId()));
            }
            return url + "&mid=" + getMemberId();
        }
        return url;
    }

    /**
     * Returns the URL unchanged when url or key is empty; otherwise it replaces every match of a
     * pattern built from key with "key=value".
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return url;
        String regex = "(" + key + "";
        String replacement = key + "=" + value;
        return url.replaceAll(regex, replacement);
    }

    /**
     * The Alipay SDK tries to take over the web cashier URL. Its result arrives in the callback,
     * where code 9000 sends what 1 and any other code sends what 0 to handler, along with the
     * return URL. If the SDK does not intercept, the URL loads in the WebView as usual.
     */
    private void payByH5(final String url, WebView view) {
        PayTask task = new PayTask(getActivity());

        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                Message msg = new Message();
                msg.obj = result.getReturnUrl();
                if (result.getResultCode().equals("9000")) {
                    msg.what = 1;
                } else {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        });
        if (!isIntercepted) {
            view.loadUrl(url);
        }
    }


}
