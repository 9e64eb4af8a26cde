// Stand-in for the content SDK (cn.jiguang.junion): a fragment with a presenter (the type named by its type argument).
package cn.jiguang.junion.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.junion.common.ui.BaseFragment;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    public abstract View inflateContentView(LayoutInflater inflater);

    public abstract void initView(View view);

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) Generics.create(getClass(), 0, BasePresenter.class);
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        if (presenter != null) {
            presenter.start();
        }
        onVisibilityChanged(!isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
