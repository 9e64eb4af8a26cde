/*
 * Shows a web page in a VideoEnabledWebView with a loading view, and puts the host window into
 * landscape fullscreen when a page video goes fullscreen. initViews runs from onActivityCreated
 * and applies settings and two JavaScript bridges, installs the clients, wires retry and loads the
 * url stored by newInstance. WebClient sends tel, sms and non-http links to other apps, hands .apk
 * links to AdDownloader, and uses loadError and pageLoaded to either hide the loading view or show
 * the no-network state. Fullscreen toggles reach an attached OnVideoChangeListener, and the
 * lifecycle methods pause, resume and tear down the WebView.
 */
package cn.jiguang.junion.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

import androidx.annotation.Keep;

import cn.jiguang.junion.task.Task;
import cn.jiguang.junion.task.executor.AsyncExecutor;
import cn.jiguang.junion.download.AdDownloader;
import cn.jiguang.junion.R;
import cn.jiguang.junion.common.thread.ThreadMode;
import cn.jiguang.junion.common.util.UrlUtils;
import cn.jiguang.junion.jgad.entity.DownloadRequest;
import cn.jiguang.junion.jgad.web.JsBridge;
import cn.jiguang.junion.uibase.ui.widget.LoadingView;
import cn.jiguang.junion.uibase.ui.widget.VideoEnabledChromeClient;
import cn.jiguang.junion.uibase.ui.widget.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebFragment extends androidx.fragment.app.Fragment implements JsBridge.Host {
  private VideoEnabledWebView webView = null;
  private ViewGroup videoLayout;
  private FrameLayout noVideoLayout;
  private LoadingView loadingView;
  private VideoChromeClient chromeClient;
  private String title;
  private OnTitleListener titleListener;
  private OnVideoChangeListener videoChangeListener;
  /**
   * Set in onPageFinished only when the page finished without an error; the delayed toast reads it
   * to decide whether loading is still pending.
   */
  private boolean pageLoaded = false;
  /**
   * Reset by each onPageStarted and set by onReceivedError, so a finished page that had an error
   * keeps the no-network state visible.
   */
  private boolean loadError = false;
  /**
   * Delayed "opening" toast task; the first onPageFinished cancels it and clears the field.
   */
  private Task loadTask;
  private boolean fullscreen;

  @Keep
  public interface OnVideoChangeListener {
    /**
     * @param fullscreen true表示全屏播放视频 false表示非全屏播放视频
     */
    void onState(boolean fullscreen);
  }

  @Keep
  public interface OnTitleListener {
    /**
     * 用于监听网页标题变化
     *
     * @param title 当前网页标题
     */
    void onTitleReceived(String title);
  }

  /**
   * The url is passed through JsBridge.prepareUrl before it is stored in the arguments. A non-null
   * title later becomes the title of .apk download items.
   */
  @Keep
  public static WebFragment newInstance(String url, String title) {
    WebFragment fragment = new WebFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url", JsBridge.prepareUrl(url));
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The listener comes only from a host context that implements the interface; otherwise
    // fullscreen changes are applied to the window but not reported.
    if (context instanceof OnVideoChangeListener) {
      videoChangeListener = (OnVideoChangeListener) context;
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

    initViews();
  }

  private void initViews() {
    // Runs from onActivityCreated, after onCreateView, so getView() already returns the inflated
    // layout.
    webView = (VideoEnabledWebView) getView().findViewById(R.id.webView);
    loadingView = (LoadingView) getView().findViewById(R.id.loading_view);
    noVideoLayout = (FrameLayout) getView().findViewById(R.id.layout_no_video);
    videoLayout = (ViewGroup) getView().findViewById(R.id.layout_video);

    loadingView.showLoading();
    this.title = getArguments().getString("title");
    configureSettings();
    setupClients();
    setupRetry();
    loadPage();
    // After 1500 ms on the main thread, a slow page (not loaded and under 30 percent progress)
    // gets a toast showing its url cut to 20 characters plus "...". For example, a 35-character
    // url shows its first 20 characters followed by "...".
    loadTask =
        AsyncExecutor.postDelayed(ThreadMode.MAIN, new Runnable() {
          @Override
          public void run() {
            if (webView != null && !pageLoaded && webView.getProgress() < 30) {
              if (webView != null) {
                String nativeUrl = getUrl();
                if (nativeUrl.length() > 20) {
                  nativeUrl = nativeUrl.substring(0, 20) + "...";
                }

                Toast.makeText(webView.getContext(),
                    "正在为您打开：" + nativeUrl, Toast.LENGTH_SHORT).show();
              }
            }
          }
        }, 1500);
  }

  /**
   * 配置 WebView
   */
  @SuppressLint("SetJavaScriptEnabled")
  protected void configureSettings() {
    WebSettings webSettings = webView.getSettings();
    // The autoplay setting exists only from API 17 on; older devices keep their default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
    webSettings.setSupportZoom(true);
    webSettings.setSaveFormData(false);
    webSettings.setSavePassword(false);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setUseWideViewPort(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setBlockNetworkImage(false);
    webSettings.setDomStorageEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setDefaultTextEncodingName("utf-8");
    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Two bridges of the same class, both bound to this fragment as host, are registered under the
    // names "jsbridge" and "YlJsBridge", so pages that use either name reach one.
    JsBridge ylBridge = new JsBridge(this, webView);
    JsBridge bridge = new JsBridge(this, webView);
    webView.addJavascriptInterface(bridge, "jsbridge");
    webView.addJavascriptInterface(ylBridge, "YlJsBridge");
    webView.requestFocus();
    webView.setInitialScale(100);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // 处理文件下载事件
    webView.setDownloadListener(new DownloadListener() {
      @Override public void onDownloadStart(String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      }
    });
  }

  /**
   * 配置需要的 client
   */
  protected void setupClients() {
    webView.setWebViewClient(new WebClient());

    // A null loading view is passed, and the chrome client swaps the page between noVideoLayout
    // and videoLayout.
    chromeClient =
        new VideoChromeClient(noVideoLayout, videoLayout, null, webView) {
        };

    chromeClient.setOnToggledFullscreen(new VideoEnabledChromeClient.ToggleFullscreenListener() {
      @Override
      public void onToggledFullscreen(boolean fullscreen) {
        // The flag is stored before the window change is applied, so it already reflects the new
        // state when the listener is called.
        WebFragment.this.fullscreen = fullscreen;
        if (fullscreen) {
          enterFullscreen();
        } else {
          exitFullscreen();
        }
      }
    });
    webView.setWebChromeClient(chromeClient);
  }

  private void exitFullscreen() {
    // Undoes enterFullscreen: clears the fullscreen and keep-screen-on flags, makes the system UI
    // visible, forces portrait and reports false to the listener.
    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    getActivity().getWindow().setAttributes(attrs);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    findActivity(getContext()).setRequestedOrientation(
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    if (videoChangeListener != null) {
      videoChangeListener.onState(false);
    }
  }

  private void enterFullscreen() {
    // Sets fullscreen and keep-screen-on, dims the system bars, lets the sensor choose between the
    // two landscape orientations and reports true to the listener.
    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    getActivity().getWindow().setAttributes(attrs);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    findActivity(getContext()).setRequestedOrientation(
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    if (videoChangeListener != null) {
      videoChangeListener.onState(true);
    }
  }

  /**
   * Unwraps a chain of ContextWrapper base contexts until it reaches an Activity; it returns null
   * for a null context or a chain with no Activity.
   */
  private Activity findActivity(Context context) {
    if (context == null) {
      return null;
    }

    if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return findActivity(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }

  protected void setupRetry() {
    loadingView.setOnRetryListener(new LoadingView.RetryListener() {
      @Override
      public void onRetry() {
        // Retry puts the loading state back and reloads the same url from the arguments.
        loadingView.showLoading();
        loadPage();
      }
    });
  }

  protected void loadPage() {
    HashMap<String, String> headers = new HashMap<>();
    try {
      // Any failure while loading is swallowed, so the page simply stays in its loading state.
      webView.loadUrl(getUrl(), headers);
    } catch (Throwable e) {
    }
  }

  /**
   * Returns an empty string when there are no arguments, so callers such as the delayed toast can
   * call length() on the result.
   */
  protected String getUrl() {
    if (getArguments() != null) {
      return getArguments().getString("url");
    }
    return "";
  }

  @Override
  public void onResume() {
    // Reads the field into a local variable once, so the null check and the call use the same
    // reference.
    VideoEnabledWebView webView = this.webView;
    if (webView != null) {
      webView.onResume();
    }

    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The WebView is detached from its parent before it is destroyed, and the field is then set to
    // null so later runnables, which check webView != null, skip their work.
    if (webView != null && webView.getParent() != null) {
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.stopLoading();
      webView.clearHistory();
      webView.clearView();
      webView.removeAllViews();
      webView.clearCache(true);
      webView.destroy();
      webView = null;
    }
  }

  /**
   * @return true 网页返回。 false 退出
   */
  public boolean goBack() {
    // Fullscreen video is closed first through the chrome client, then history is stepped back. A
    // false result tells the host there is nothing left to go back to.
    if (chromeClient.onBackPressed()) {
      return true;
    }
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  /**
   * 非 http 的 url 跳转到用户的外部app
   */
  public static boolean openExternalApp(Context context, String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    if (url.startsWith("http") || url.startsWith("https")) {
      return false;
    }

    try {
      Uri uri = Uri.parse(url);
      // 如此这般转换，得到该Uri所对应的Intent对象
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // 添加额外的标识符，指定打开新的Task
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      List<ResolveInfo> resolveInfos =
          context.getPackageManager().queryIntentActivities(intent, 0);
      if (resolveInfos != null && !resolveInfos.isEmpty()) {
        context.startActivity(intent);
        return true;
      }
    } catch (Exception e1) {
    }
    return false;
  }

  public class WebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // 处理拨号事件
      if (url.startsWith("tel:") || url.startsWith("sms:")) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(url));
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
      }

      if (openExternalApp(getContext(), url)) {
        return true;
      }

      if (url.endsWith(".apk")) {
        // The download is posted to the main thread. It builds a request with one item whose url
        // is the link, an app id taken from UrlUtils.digest of the url, and type 1, and the
        // fragment title replaces the default item title when it is non-null.
        AsyncExecutor.post(ThreadMode.MAIN, new Runnable() {
          @Override
          public void run() {
            if (webView != null) {
              Toast.makeText(webView.getContext(), "开始下载", Toast.LENGTH_SHORT).show();
              DownloadRequest request = new DownloadRequest();
              request.setItems(new ArrayList<DownloadRequest.DownloadItem>());
              request.getItems().add(new DownloadRequest.DownloadItem());
              request.getInfo().getApp().setId(UrlUtils.digest(url));
              request.getInfo().getApp().setPackageName("");
              request.getInfo().setType(1);
              request.getItems().get(0).setUrl(url);
              request.getItems().get(0).setDescription("正在下载");
              request.getItems().get(0).setTitle("正在下载");
              if (title != null) {
                request.getItems().get(0).setTitle(title);
              }
              AdDownloader.startDownload(webView.getContext(), request);
            }
          }
        });
        return true;
      }

      // Returning false lets the WebView load every other url in place.
      return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      loadError = false;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
      super.onPageFinished(view, url);
      if (!loadError) {
        loadingView.setVisibility(View.GONE);
      }

      // 500 ms after the page finishes, a script tries to play the first video element on the
      // page, if there is one.
      view.postDelayed(new Runnable() {
        @Override
        public void run() {
          String call = "javascript:";
          call += "var video = document.getElementsByTagName('video')[0];";
          call += "if (video != undefined) {";
          call += "video.play();";
          call += "}";
          view.loadUrl(call);
        }
      }, 500);

      if (loadTask != null) {
        loadTask.cancel();
        loadTask = null;
      }

      // pageLoaded is true only for a page that finished without an error.
      pageLoaded = !loadError;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);

      // The flag is set before the load is stopped, so the onPageFinished call that follows leaves
      // the loading view visible in its no-network state.
      loadError = true;
      view.stopLoading();
      view.clearView();
      showNoNetwork();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load of that resource.
      handler.cancel();
    }
  }

  public class VideoChromeClient extends VideoEnabledChromeClient {
    public VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView,
        View loadingView,
        VideoEnabledWebView webView) {
      super(activityNonVideoView, activityVideoView, loadingView, webView);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);

      // A title containing "404 Not Found" stops the load and blanks the view.
      if (!TextUtils.isEmpty(title) && title.indexOf("404 Not Found") != -1) {
        view.stopLoading();
        view.clearView();
      }

      // A title that appears inside the current url is ignored; only other titles are stored and
      // passed to titleListener.
      if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
        WebFragment.this.title = title;
        if (titleListener != null) {
          titleListener.onTitleReceived(WebFragment.this.title);
        }
      }
    }
  }

  private void showNoNetwork() {
    loadingView.setState(LoadingView.LoadingState.NONET);
  }

  public WebView getWebView() {
    return webView;
  }

  @Override public Activity getHostActivity() {
    return getActivity();
  }

  @Override public void onPause() {
    super.onPause();
    if (this.webView != null) {
      this.webView.onPause();
    }
    // When paused, a script pauses the first video element so its audio stops with the screen.
    String command = "javascript:";
    command += "var video = document.getElementsByTagName('video')[0];";
    command += "if (video != undefined) {";
    command += "video.pause();";
    command += "}";
    this.webView.loadUrl(command);
  }
}
