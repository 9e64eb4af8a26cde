// Stand-in for the content SDK (cn.jiguang.junion): an activity with a presenter (the type named by its type argument); back goes to its fragments first.
package cn.jiguang.junion.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import cn.jiguang.junion.common.ui.BaseFragment;
import cn.jiguang.junion.common.ui.CommonActivity;

public abstract class MvpActivity<P extends BasePresenter> extends CommonActivity {
    protected P presenter;

    public abstract View inflateContentView(LayoutInflater inflater);

    public abstract void initView(View rootView);

    protected boolean isFullScreen() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        presenter = (P) Generics.create(getClass(), 0, BasePresenter.class);
        if (presenter != null) {
            presenter.attach(this);
        }
        View root = inflateContentView(getLayoutInflater());
        setContentView(root);
        initView(root);
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
