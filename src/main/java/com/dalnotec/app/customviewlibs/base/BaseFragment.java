/*
 * Abstract fragment base that inflates its layout once, can wrap it in an error container, and
 * offers activity-launch shortcuts like the activity base. onCreateView inflates getLayoutId the
 * first time, keeps it in contentView and reuses it on later calls, detaching it from its old
 * parent first. bindView receives either that view or the wrapper. onActivityCreated then builds
 * the helpers and calls initData, initParams and initListeners. Launch methods act through the
 * host activity, may finish it, and call the applyEnterAnim or applyExitAnim hooks when
 * isAnimEnabled returns true.
 */
package com.dalnotec.app.customviewlibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalnotec.app.customviewlibs.R;
import com.dalnotec.app.customviewlibs.helper.LoadingHelper;
import com.dalnotec.app.customviewlibs.helper.ToastHelper;
import com.dalnotec.app.customviewlibs.util.ScreenUtils;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    /**
     * Cached across view recreations: once set, onCreateView never inflates again and returns this
     * same view or its wrapper.
     */
    protected View contentView;
    /**
     * errorRootView, errorFrame and rootFrame are only set when hasErrorView returns true at the
     * first inflation; otherwise they stay null and the visibility setters do nothing.
     */
    private View errorRootView;
    private FrameLayout errorFrame, rootFrame;

    //动画ID
    public static final int ANIM_IN = R.anim.activity_input;
    public static final int ANIM_OUT = R.anim.activity_out;
    public static final int ANIM_BACK_IN = R.anim.activity_back_input;
    public static final int ANIM_BACK_OUT = R.anim.activity_back_out;
    //loading帮助类
    public LoadingHelper loadingHelper;
    //toast帮助类
    public ToastHelper toastHelper;

    //是否懒加载
    protected boolean isLazyLoad() {
        // When true, onLazyLoad runs once, inside the first onCreateView right after bindView, and
        // not on later view recreations.
        return false;
    }

    protected boolean isAnimEnabled() {
        return false;
    }

    //初始化数据
    public abstract void initData();

    //布局ID
    public abstract int getLayoutId();

    //初始化
    public void initParams() {
    }

    //初始化事件监听
    public void initListeners() {
    }

    //绑定布局
    public abstract void bindView(View v, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helpers are only created here, after onCreateView, so they are still null inside
        // bindView and onLazyLoad.
        loadingHelper = new LoadingHelper(getActivity());
        toastHelper = new ToastHelper(getActivity());
        initData();
        // Runs after onCreateView, so initParams and initListeners can use the views bound in
        // bindView and the data read in initData.
        initParams();
        initListeners();
    }

    //绑定View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // Inflating with a null root ignores the layout attributes on the layout's root
            // element; the view gets default parameters from whichever parent adds it.
            View view = inflater.inflate(getLayoutId(), null);
            contentView = view;
            if (hasErrorView()) {
                // With an error view, the content goes inside rootViewFrame of error_root_view and
                // bindView receives the wrapper, so subclasses look up their views through it.
                errorRootView = inflater.inflate(R.layout.error_root_view, null);
                rootFrame = errorRootView.findViewById(R.id.rootViewFrame);
                errorFrame = errorRootView.findViewById(R.id.errorViewFrame);
                rootFrame.addView(view);
                bindView(errorRootView, savedInstanceState);
            } else {
                bindView(view, savedInstanceState);
            }
            //lazyload
            if (isLazyLoad()) {
                onLazyLoad();
            }
        }
        //需要先清除之前的绑定view的parent
        if (hasErrorView()) {
            // hasErrorView must return the same value on every call, since errorRootView only
            // exists if it was true at first inflation; returning a view still attached to its old
            // container would make the new container's addView throw IllegalStateException.
            ViewGroup parent = (ViewGroup) errorRootView.getParent();
            if (parent != null) {
                parent.removeView(errorRootView);
            }
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        if (hasErrorView()) return errorRootView;
        else return contentView;
    }

    protected void onLazyLoad() {
    }

    /**
     * Both transition hooks are empty here, so turning on isAnimEnabled has no visible effect
     * until a subclass overrides them.
     */
    protected void applyEnterAnim() {
    }

    protected void applyExitAnim() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取当前根视图
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Default false; a subclass returning true gets the error wrapper and makes the frame
     * accessors below return real frames.
     */
    public boolean hasErrorView() {
        return false;
    }

    protected void showToast(String text) {
        System.out.println(TextUtils.isEmpty(text) ? "" : text);
        // Null or empty text is printed and shown as "".
        Toast.makeText(getContext(), TextUtils.isEmpty(text) ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public int getScreenWidth() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // these only while attached.
        return ScreenUtils.getScreenWidth(requireActivity());
    }

    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight(requireActivity());
    }

    /**
     * 跳转并结束当前Activity，needFinish 为 true 时清空任务栈
     */
    protected void launchActivityClearTop(Class<?> cls, boolean needFinish) {
        // Acts on the host activity: a null class still finishes the host, and requireActivity
        // throws if the fragment is detached.
        if (cls != null) {
            Intent intent = new Intent(getActivity(), cls);
            if (needFinish) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startActivity(intent);
        }
        requireActivity().finish();
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    //back
    protected void finishActivity() {
        // This checks getActivity for null and does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
            if (isAnimEnabled()) {
                applyExitAnim();
            }
        }
    }

    //无需参数Activity跳转
    protected void launchActivity(Class<?> cls) {
        if (cls != null) {
            startActivity(new Intent(getActivity(), cls));
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    /**
     * Takes a prebuilt intent, so callers can set their own flags or extras; a null intent starts
     * nothing.
     */
    protected void launchActivityWithIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityAndFinish(Class<?> cls) {
        if (cls != null) {
            startActivity(new Intent(getActivity(), cls));
        }
        requireActivity().finish();
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityForResult(int resultCode, Class<?> cls) {
        if (cls != null) {
            // This is the fragment's own startActivityForResult, so the result returns to this
            // fragment's onActivityResult with resultCode as its request code.
            startActivityForResult(new Intent(getActivity(), cls), resultCode);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityForResult(int resultCode, Intent intent) {
        if (intent != null) {
            startActivityForResult(intent, resultCode);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityForResultWithExtras(int resultCode, Class<?> cls, Map<String, ?> map) {
        if (cls != null) {
            Intent intent = new Intent(getActivity(), cls);
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    // Values must be Serializable or the cast throws ClassCastException; the map
                    // is ignored when the class is null.
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
            }
            startActivityForResult(intent, resultCode);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityWithIntExtra(Class<?> cls, boolean needFinish, String extraKey, int extraValue) {
        if (cls != null) {
            Intent intent = new Intent(getActivity(), cls);
            // A null or empty key skips the extra, but the activity is still started.
            if (!TextUtils.isEmpty(extraKey)) {
                intent.putExtra(extraKey, extraValue);
            }

            startActivity(intent);
        }
        if (needFinish) {//不需要的时候设置false，默认
            getActivity().finish();
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityWithExtras(Class<?> cls, boolean needFinish, Map<String, ?> map) {
        if (cls != null) {
            Intent intent = new Intent(getActivity(), cls);
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
            }

            startActivity(intent);
        }
        if (needFinish) { //不需要的时候设置false，默认
            requireActivity().finish();
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    //显示ContentFrameLayout
    public void setRootFrameVisibility(int visible) {
        if (rootFrame != null) {
            rootFrame.setVisibility(visible);
        }
    }

    //显示ErrorViewFrameLayout
    public void setErrorViewVisibility(int visible) {
        if (errorFrame != null) {
            errorFrame.setVisibility(visible);
            // Keeps the two frames mutually exclusive: VISIBLE for the error frame sets the
            // content frame to GONE, while INVISIBLE or GONE for the error frame makes the content
            // visible again.
            setRootFrameVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    //获取ErrorViewFrameLayout
    public FrameLayout getErrorFrame() {
        return errorFrame;
    }

}
