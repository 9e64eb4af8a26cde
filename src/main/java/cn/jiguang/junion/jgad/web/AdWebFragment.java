/*
 * Shows an ad landing page in a video-capable WebView inside a fragment and reports what happens
 * to it to the ad event tracker, all under one random session id. initViews applies the settings,
 * installs the clients and the retry listener, then loads the URL stored in the arguments. The
 * nested web client and chrome client share the fragment's flags and URLs, and these decide which
 * open, load, jump, error, scroll, background and close events fire. Links that are not http(s) go
 * to external apps, .apk links go to the downloader, and fullscreen video switches the window
 * flags and orientation and notifies the host activity. The host should pass back presses to
 * handleBackPressed.
 */
package cn.jiguang.junion.jgad.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.thread.ThreadMode;
import cn.jiguang.junion.common.util.UrlUtils;
import cn.jiguang.junion.download.AdDownloader;
import cn.jiguang.junion.jgad.entity.DownloadRequest;
import cn.jiguang.junion.report.AdEventTracker;
import cn.jiguang.junion.report.event.AdEvent;
import cn.jiguang.junion.task.Task;
import cn.jiguang.junion.task.executor.AsyncExecutor;
import cn.jiguang.junion.uibase.ui.widget.LoadingView;
import cn.jiguang.junion.uibase.ui.widget.VideoEnabledChromeClient;
import cn.jiguang.junion.uibase.ui.widget.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AdWebFragment extends Fragment implements JsBridge.Host {

    /**
     * Null until initViews runs and set back to null in onDestroyView, so delayed callbacks check
     * it before use.
     */
    private VideoEnabledWebView webView = null;
    // 以下字段用于上报统计事件
    private String sessionId = UUID.randomUUID().toString();
    /**
     * loadedUrl is the page reported as opened or loaded, and jumpUrl is the latest other http(s)
     * page that finished after it; both are empty until set, so early reports send empty strings.
     */
    private String loadedUrl = "", jumpUrl = "";
    /**
     * Set once any page finishes; the delayed hint toast checks it so it stays silent after that.
     */
    private boolean pageFinished = false;
    /**
     * Set when a back press leaves the page, so the following onPause does not report a background
     * event.
     */
    private boolean closedByUser = false;
    /**
     * Cleared at each page start and set by HTTP or SSL errors; it is read only when the first
     * page finishes, to hold back the load-success event.
     */
    private boolean loadFailed = false;
    /**
     * Last URL that shouldOverrideUrlLoading let the WebView load itself, used to tell page
     * navigations from subresources.
     */
    private String lastRequestUrl = "";
    /**
     * Makes the open event fire at most once per fragment.
     */
    private boolean openReported = false;
    /**
     * Separates the first finished page (load success) from later finished pages (jumps).
     */
    private boolean firstPageLoaded = false;
    /**
     * Keeps the no-network state visible when onPageFinished arrives after an error.
     */
    private boolean noNetworkShown = false;

    /**
     * Set in onAttach only if the context implements the interface, so it may stay null.
     */
    private FullscreenListener fullscreenListener;
    private LoadingView loadingView;
    private FrameLayout noVideoLayout;
    private ViewGroup videoLayout;
    private AdChromeClient chromeClient;
    private boolean fullscreen;

    /**
     * Starts as the argument title, is replaced by titles the page sends, and becomes the title of
     * .apk downloads.
     */
    private String pageTitle;
    private TitleCallback titleCallback;
    /**
     * The delayed "opening" hint; the first finished page cancels it.
     */
    private Task pendingTask;

    public AdWebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url web地址
     * @param title 标题
     * @return A new instance of fragment AdWebFragment.
     */
    public static AdWebFragment newInstance(String url, String title) {
        AdWebFragment fragment = new AdWebFragment();
        Bundle bundle = new Bundle();
        // The URL is passed through JsBridge.prepareUrl once, here, and getUrl reads back that
        // prepared form.
        bundle.putString("url", JsBridge.prepareUrl(url));
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements FullscreenListener hears about fullscreen changes.
        if(context instanceof FullscreenListener) {
            fullscreenListener = (FullscreenListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jg_ub_fragment_web, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null only after onCreateView, so the view setup waits until this point.
        initViews();
    }

    /**
     * Settings and clients are installed before loadPage so the first load already goes through
     * AdWebViewClient and the JS bridges.
     */
    private void initViews() {
        webView = getView().findViewById(R.id.webView);
        loadingView = getView().findViewById(R.id.loading_view);
        noVideoLayout = getView().findViewById(R.id.layout_no_video);
        videoLayout = getView().findViewById(R.id.layout_video);
        // The spinner stays until onPageFinished hides it or onReceivedError switches it to the
        // no-network state.
        loadingView.showLoading();
        pageTitle = getArguments().getString("title");
        initSettings();
        initClients();
        initRetryListener();
        loadPage();
        webView.setOnScrollListener(new VideoEnabledWebView.ScrollListener() {
            @Override
            public void onScroll(int l) {

            }

            @Override
            public void onScrollProgress(float scrollPercent) {
                // The fraction is scaled to a percentage, so 0.42 is reported as 42.
                AdEventTracker.getInstance().reportScroll(AdEvent.AD_SCROLL, sessionId, loadedUrl, jumpUrl, scrollPercent*100);
            }
        });
        // 页面迟迟未加载时提示正在打开的地址
        pendingTask = AsyncExecutor.postDelayed(ThreadMode.MAIN, new Runnable() {
            @Override
            public void run() {
                // webView is null once the view is destroyed, so the hint is skipped then.
                if(webView != null && !pageFinished) {
                    if (webView != null && webView.getProgress() < 30) {
                        String url = getUrl();
                        if (url.length() > 20) {
                            url = url.substring(0, 20) + "...";
                        }
                        Toast.makeText(webView.getContext(), "正在为您打开：" + url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 1500);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the play() script injected in onPageFinished start video without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        //启用支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        //设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        //设置支持Dom储存
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置js调用java代码

        JsBridge ylBridge = new JsBridge(this, webView);
        // The two bridge objects share this fragment and WebView, so page scripts can call either
        // the "jsbridge" or the "YlJsBridge" name.
        JsBridge jsBridge = new JsBridge(this, webView);
        webView.addJavascriptInterface(jsBridge,"jsbridge");
        webView.addJavascriptInterface(ylBridge,"YlJsBridge");

        webView.requestFocus();
        webView.setInitialScale(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // File downloads the WebView does not handle itself are handed to whichever app handles
        // ACTION_VIEW for the URL.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    protected void initClients() {
        webView.setWebViewClient(new AdWebViewClient());
        // The base chrome client receives the normal layout and the video container so it can move
        // fullscreen video between them; no loading view is passed.
        chromeClient = new AdChromeClient(noVideoLayout, videoLayout, null, webView) {
        };
        // Each toggle records the new state and switches the window mode to match.
        chromeClient.setOnToggledFullscreen(new VideoEnabledChromeClient.ToggleFullscreenListener() {

            @Override
            public void onToggledFullscreen(boolean isFullScreen) {
                fullscreen = isFullScreen;
                if(isFullScreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    private void exitFullscreen() {
        // Clears the flags enterFullscreen set, restores the system UI and forces portrait
        // whatever the earlier orientation was, then notifies the host.
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getActivity().getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        findActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(false);
        }
    }

    private void enterFullscreen() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // Hides the status bar and keeps the screen on during fullscreen video, dims the system UI
        // and lets the sensor choose between the two landscape orientations.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getActivity().getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        findActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if(fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(true);
        }
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it finds an Activity; returns null
     * for a null context or one that wraps no Activity.
     */
    private Activity findActivity(Context context) {
        if(context == null) {
            return null;
        }
        if(context instanceof Activity) {
            return (Activity)context;
        } else if(context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    protected void initRetryListener() {
        // A retry from the error state shows the spinner again and reloads the argument URL;
        // onPageStarted then clears the failure flags.
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                loadPage();
            }
        });
    }

    protected void loadPage() {
        // The header map is empty. Any exception from loadUrl is swallowed, so a failure shows up
        // only through the client callbacks, if at all.
        HashMap<String, String> extraHeaders = new HashMap<>();
        try {
            webView.loadUrl(getUrl(), extraHeaders);
        } catch (Throwable e) {

        }
    }

    protected String getUrl() {
        // Returns "" when the fragment has no arguments, for example when it was built with the
        // constructor instead of newInstance.
        if(getArguments() != null) {
            return getArguments().getString("url");
        } else {
            return "";
        }
    }

    @Override
    public void onResume() {
        if(webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed. The
        // field is then nulled so pending tasks and later callbacks skip it. Nothing is done if
        // the view has no parent.
        super.onDestroyView();

        if(null != webView) {
            if(null != webView && webView.getParent() != null) {
                ((ViewGroup)webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * Back first lets the chrome client leave fullscreen video, then steps back in page history.
     * Otherwise it marks a user close, reports it, and returns false so the caller handles back
     * itself.
     */
    public boolean handleBackPressed() {
        if(chromeClient.onBackPressed()) {
            return true;
        } else if(webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            closedByUser = true;
            AdEventTracker.getInstance().report(AdEvent.AD_CLOSE, sessionId, loadedUrl, "");
            return false;
        }
    }

    public static boolean tryOpenExternal(Context context, String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resolves = context.getPackageManager()
                        .queryIntentActivities(intent, 0);
                if(resolves == null || resolves.isEmpty()) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }

        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null) {
            webView.onPause();
        }
        // 暂停页面中的视频
        String ref_video = "javascript:";
        ref_video += "var video = document.getElementsByTagName('video')[0];";
        ref_video += "if (video != undefined) {";
        ref_video += "video.pause();";
        ref_video += "}";
        webView.loadUrl(ref_video);

        // Leaving the page by back press has already reported a close, so only other pauses count
        // as going to the background.
        if(!closedByUser) {
            AdEventTracker.getInstance().report(AdEvent.AD_BACKGROUND, sessionId, loadedUrl, "");
        }
    }

    /**
     * The flag stops onPageFinished from hiding the no-network state that this sets.
     */
    private void showNoNetwork() {
        noNetworkShown = true;
        loadingView.setState(LoadingView.LoadingState.NONET);
    }

    public class AdChromeClient extends VideoEnabledChromeClient {
        public AdChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
            super(activityNonVideoView, activityVideoView, loadingView, webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Adds nothing to the base behaviour; progress is read directly by the delayed hint.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page whose title contains "404 Not Found" is stopped and blanked.
            if (!TextUtils.isEmpty(title) && title.indexOf("404 Not Found") != -1) {
                view.stopLoading();
                view.clearView();
            }
            // A title that is part of the current URL is ignored, so a URL-like title does not
            // replace the argument title; the callback gets each accepted title.
            if(!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                pageTitle = title;
                if(titleCallback != null) {
                    titleCallback.onTitleChanged(pageTitle);
                }
            }
        }
    }

    public class AdWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // 首次加载到页面之外的资源时上报打开事件
            if(!openReported && !url.equals(lastRequestUrl) && !url.equals(getUrl())) {
                openReported = true;
                loadedUrl = TextUtils.isEmpty(lastRequestUrl) ? getUrl() : lastRequestUrl;
                AdEventTracker.getInstance().report(AdEvent.AD_OPEN, sessionId, loadedUrl, "");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at each navigation so that a retry after an error can hide the loading view
            // and report a fresh outcome.
            loadFailed = false;
            noNetworkShown = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: and sms: links go to the dialer or messaging app and are always consumed, even
            // when no app handles them.
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            if (tryOpenExternal(getContext(), url)) {
                return true;
            }
            // apk 链接交给下载器处理
            if(url.endsWith(".apk")) {
                AsyncExecutor.post(ThreadMode.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if(webView != null) {
                            Toast.makeText(webView.getContext(), "开始下载", Toast.LENGTH_SHORT).show();
                            DownloadRequest d = new DownloadRequest();
                            d.setItems(new ArrayList());
                            d.getItems().add(new DownloadRequest.DownloadItem());
                            d.getInfo().getApp().setId(UrlUtils.digest(url));
                            d.getInfo().getApp().setName("");
                            d.getInfo().setType(1);
                            d.getItems().get(0).setUrl(url);
                            d.getItems().get(0).setDescription("正在下载");
                            d.getItems().get(0).setTitle("正在下载");
                            if (pageTitle != null) {
                                d.getItems().get(0).setTitle(pageTitle);
                            }
                            AdDownloader.startDownload(webView.getContext(), d);
                        }
                    }
                });
                return true;
            }
            // Only URLs the WebView loads itself are recorded, for the comparison in
            // onLoadResource.
            lastRequestUrl = url;
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // After an error the no-network state stays visible instead of being hidden.
            if(!noNetworkShown) {
                loadingView.setVisibility(View.GONE);
            }
            // Starts the first video element 500 ms after each finished page, which relies on
            // playback not needing a user gesture.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String ref_video = "javascript:";
                    ref_video += "var video = document.getElementsByTagName('video')[0];";
                    ref_video += "if (video != undefined) {";
                    ref_video += "video.play();";
                    ref_video += "}";
                    view.loadUrl(ref_video);
                }
            }, 500); // 延迟500毫秒自动播放

            // The first finished page cancels the delayed hint.
            if(pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            // On the first finish, loadedUrl becomes the finished URL and success is reported
            // unless an error came since the last page start. After that, any http(s) page that
            // differs from loadedUrl is reported as a jump, e.g. loaded a.com then finished b.com
            // gives a jump from a.com to b.com. loadedUrl keeps its value, so later jumps still
            // compare against it.
            if(!firstPageLoaded) {
                loadedUrl = url;
                firstPageLoaded = true;
                if(!loadFailed) { // 如果加载失败，不再上报成功事件
                    AdEventTracker.getInstance().report(AdEvent.AD_LOAD_SUCCESS, sessionId, loadedUrl, "");
                }
            } else {
                // 如果重定向的页面中包含https或http底段，则视作一次新承载，与当前加载的地址不同的情况
                if((url.startsWith("https:") || url.startsWith("http:")) && !url.equals(loadedUrl)) {
                    jumpUrl = url;
                    AdEventTracker.getInstance().report(AdEvent.AD_JUMP, sessionId, loadedUrl, jumpUrl);
                }
            }
            pageFinished = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops and blanks the page, shows the no-network retry state, marks the load failed
            // and reports an error with the current URLs.
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.stopLoading();
            view.clearView();
            showNoNetwork();
            loadFailed = true;
            AdEventTracker.getInstance().report(AdEvent.AD_LOAD_ERROR, sessionId, loadedUrl, jumpUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SSL error cancels the load and reports an error, but the loading view is left in
            // its current state.
            handler.cancel();
            loadFailed = true;
            AdEventTracker.getInstance().report(AdEvent.AD_LOAD_ERROR, sessionId, loadedUrl, jumpUrl);
        }
    }

    /**
     * Implemented by the host activity to react when fullscreen video starts or ends.
     */
    public interface FullscreenListener {
        void onFullscreenToggled(boolean enable);
    }

    /**
     * Only titles accepted after this call reach the callback; the current pageTitle is not sent
     * at once.
     */
    public void setTitleCallback(TitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    public interface TitleCallback {
        void onTitleChanged(String title);
    }
}
