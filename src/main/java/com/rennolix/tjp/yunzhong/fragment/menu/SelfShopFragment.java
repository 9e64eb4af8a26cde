/*
 * Builds the self-run mall URL from three string resources and wraps it, with a title, in a
 * TargetType1 model. It then hosts an OptionBFragment child in R.id.mainView, passing the model
 * under key "1" and the inherited title under key "2". Key presses go down to the child. A back
 * event from the child goes up to this fragment's own listener, carrying getExtra().
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.web.OptionBFragment;
import com.rennolix.tjp.fragment.web.WebFragment;

/** 自营区 */
public class SelfShopFragment extends BaseWebFragment {

    /** 传值 */
    private Bundle arguments = new Bundle();

    /** 碎片 */
    private OptionBFragment contentFragment;

    /** 事务管理 */
    private FragmentManager fragmentManager;
    /**
     * Used only inside bindView, where a single add is committed on it.
     */
    private FragmentTransaction transaction;

    /** 回调 */
    private WebFragment.BackListener callback = new WebFragment.BackListener() {
        // Relays the child's back event to this fragment's listener with getExtra(); with no
        // listener set, the event is dropped.
        @Override
        public void onBack() {
            if (listener != null) {
                listener.handleEvent(getExtra());
            }
        }
    };

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        // 获取商城链接
        String mallUrl = String.format(
                getResources().getString(R.string.yz_mall_url),
                getResources().getString(R.string.yz_domain),
                getResources().getString(R.string.yz_i));
        // yz_mall_url is the format pattern, and yz_domain and yz_i fill its placeholders in that
        // order; initTitle receives "自营区" as the default title.
        TargetType1 targetModel = new TargetType1();
        targetModel.setTitle(initTitle("自营区"));
        targetModel.setUrl(mallUrl);
        // 实例对象
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // 初始化页面
        contentFragment = new OptionBFragment();
        contentFragment.setBackListener(callback);
        arguments.putSerializable("1", targetModel);
        // The inherited title field goes under "2" as its own value and may differ from the
        // model's title.
        arguments.putString("2", title);
        contentFragment.setArguments(arguments);
        // mainView is the container inside yz_self_shop_fragment, the layout returned by
        // getLayoutId.
        transaction.add(R.id.mainView, contentFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDownDelegate(int keyCode, KeyEvent event) {
        // The child's return value is ignored, so this fragment reports false whatever the child
        // did with the key.
        contentFragment.onKeyDownDelegate(keyCode, event);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the white status bar returns after another screen has
        // changed it.
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
    }

    @Override
    public void handleEvent(Object data) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_self_shop_fragment;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

}
