/*
 * Hosts the login and register screens as fragments in a single container. A table of seven
 * FragmentMenu entries, whose list position equals their id, holds each fragment once it is
 * created. The first screen is created and added when first shown, and later switches hide the
 * others and show it again. The start index comes from intent extra "0". The back key returns to
 * that start screen, or finishes when it is already shown.
 */
package com.rennolix.tjp.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.fragment.login.ForgetPasswordFragment;
import com.rennolix.tjp.fragment.login.InvitationCodeFragment;
import com.rennolix.tjp.fragment.login.LoginMainFragment;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.fragment.login.LoginUserFragment;
import com.rennolix.tjp.fragment.login.PasswordLoginFragment;
import com.rennolix.tjp.fragment.register.RegisterFragment;
import com.rennolix.tjp.model.FragmentMenu;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseLoginActivity {

    /**
     * Position in this list equals the menu id; showFragment acts only when the two agree.
     */
    private final List<FragmentMenu> menus = new ArrayList<>();
    /**
     * Index of the screen on display, read by the back-key handling.
     */
    private int currentIndex = 0;
    private int initialIndex = 0;
    private FragmentManager fragmentManager;  //创建FragmentManage对象管理Fragment
    private BaseToolbarFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the default 0 is the main login screen. A value above 6
        // makes menus.get throw in initMenus.
        initialIndex = getIntent().getIntExtra("0", 0);
        super.onCreate(savedInstanceState);

        // showFragment uses fragmentManager, which is set in initViews, so initMenus runs only
        // after super.onCreate.
        initMenus();
    }

    private void initMenus() {
        menus.add(new FragmentMenu(0, "LoginMainFragment", null));
        menus.add(new FragmentMenu(1, "LoginPasswordFragment", null));
        menus.add(new FragmentMenu(2, "LoginSmsFragment", null));
        menus.add(new FragmentMenu(3, "LoginInvitationCodeFragment", null));
        menus.add(new FragmentMenu(4, "LoginForgetPasswordFragment", null));
        menus.add(new FragmentMenu(5, "RegisterMainFragment", null));
        menus.add(new FragmentMenu(6, "LoginUserFragment", null));
        showFragment(menus.get(initialIndex).getId());
    }

    @Override
    public void initData() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        fragmentManager = getSupportFragmentManager();
        // A restored instance starts again on its start screen, so the screens restored with it go.
        removeRestoredFragments(R.id.mainView);
    }

    //根据索引显示对应的Fragment
    private void showFragment(int index) {
        // Updated before the transaction so the back key compares against the screen being shown.
        currentIndex = index;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏所有 Fragment
        hideAllFragments(fragmentTransaction);

        // 显示目标 Fragment
        FragmentMenu temp = menus.get(index);
        if (temp.getId() == index) {
            if (temp.getFragment() == null) {
                // On first show the fragment is created and added but not made current here;
                // navigateTo sets it right afterwards from the menu entry.
                BaseToolbarFragment baseFragment = createFragment(temp.getTag());
                temp.setFragment(baseFragment);
                fragmentTransaction.add(R.id.mainView, baseFragment);
            } else {
                setCurrentFragment(temp.getFragment());
                fragmentTransaction.show(temp.getFragment());
                // Showing a hidden fragment does not resume it, so onResume is called by hand to
                // refresh it.
                if (temp.getFragment().isAdded())
                    temp.getFragment().onResume();
            }
        }

        fragmentTransaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        for (FragmentMenu menu : menus) {
            if (menu.getFragment() != null) {
                // These animations apply to the whole transaction, including the add or show that
                // follows. They are set only when some fragment already exists, so the very first
                // screen appears without animation.
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                        R.anim.slide_right_in, R.anim.slide_right_out);
                transaction.hide(menu.getFragment());
            }
        }
    }

    /**
     * Maps a menu tag to a new screen; an unknown tag returns null.
     */
    public BaseToolbarFragment createFragment(String tag) {
        BaseFragment fragment = null;
        switch (tag) {
            case "LoginMainFragment": //登录
                fragment = new LoginMainFragment();
                break;
            case "LoginPasswordFragment": //密码登录
                fragment = new PasswordLoginFragment();
                break;
            case "LoginSmsFragment": //短信登录
                fragment = new LoginSmsFragment();
                break;
            case "LoginInvitationCodeFragment": //输入用户邀请码登录
                fragment = new InvitationCodeFragment();
                break;
            case "LoginForgetPasswordFragment": //忘记密码
                fragment = new ForgetPasswordFragment();
                break;
            case "RegisterMainFragment": //注册
                fragment = new RegisterFragment();
                break;
            case "LoginUserFragment": //账号登录
                fragment = new LoginUserFragment();
                break;
        }
        return fragment;
    }

    public void setCurrentFragment(BaseToolbarFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void showMainFragment() {
        navigateTo(0);
    }

    public void showPasswordFragment() {
        navigateTo(1);
    }

    public void showSmsFragment() {
        navigateTo(2);
    }

    public void showForgetPasswordFragment() {
        navigateTo(4);
    }

    public void showRegisterFragment() {
        navigateTo(5);
    }

    public void showUserFragment() {
        navigateTo(6);
    }

    /**
     * Shows the screen and then records its fragment as current. For a screen shown for the first
     * time, the fragment is read after showFragment has stored it.
     */
    public void navigateTo(int index) {
        showFragment(index);
        setCurrentFragment(menus.get(index).getFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the start screen, not the previous one: started at 0 and moved to 1
        // and then 4, one back press returns to 0 and a second one finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentIndex == initialIndex) {
                finishActivity();
            } else {
                navigateTo(initialIndex);
            }
        }
        return false;
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        // Animations are enabled for this screen, unlike the dialog and agreement screens.
        return true;
    }
}
