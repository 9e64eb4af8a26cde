// Stand-in for the content SDK (cn.jiguang.junion): a presenter holding its view weakly and its model (the type named by its second type argument).
package cn.jiguang.junion.common.ui.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import cn.jiguang.junion.common.util.ToastUtil;
import cn.jiguang.junion.mvp.IPresenter;

public class BasePresenter<V, M> implements IPresenter {
    protected WeakReference<V> viewRef;
    protected M model;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void attach(V view) {
        viewRef = new WeakReference<>(view);
        model = (M) Generics.create(getClass(), 1, BaseModel.class);
        if (model != null) {
            ((BaseModel) model).presenter = this;
        }
        onAttach();
    }

    /** Runs once the view and the model are set. */
    protected void onAttach() {
    }

    @Override
    public void start() {
        onStart();
    }

    protected void onStart() {
    }

    public void detach() {
        if (model instanceof BaseModel) {
            ((BaseModel<?>) model).destroy();
        }
    }

    protected void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    protected void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                V view = viewRef.get();
                Context context = view instanceof Fragment ? ((Fragment) view).getContext()
                        : view instanceof Context ? (Context) view : null;
                ToastUtil.show(context, message);
            }
        });
    }
}
