/*
 * Builds the tab fragments of the main screen from string keys. The concrete class is picked from
 * the login backend, a resource channel and the stored decoration state. The shared listener, the
 * key and a title/url argument Bundle are then attached. The factory is a lazily created singleton
 * whose context and listener live in static fields. Whichever getInstance variant runs first fixes
 * both, so a listener passed to getInstanceWithListener after getInstance has run is never stored.
 * The create*Fragment helpers return a new instance on each call and can be used on their own, for
 * example createCategoryFragment for category pages.
 */
package com.rennolix.tjp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.fragment.DecorationFragment;
import com.rennolix.tjp.decoration.fragment.DecorationFragment2;
import com.rennolix.tjp.fragment.college.BusinessSchoolFragment;
import com.rennolix.tjp.fragment.home.GoodsCategoryFragment;
import com.rennolix.tjp.fragment.home.HomeIndexFragment;
import com.rennolix.tjp.fragment.menu.CategoryFragment2;
import com.rennolix.tjp.fragment.menu.CommunityFragment;
import com.rennolix.tjp.fragment.menu.HomeFragment;
import com.rennolix.tjp.fragment.menu.MineFragment;
import com.rennolix.tjp.watch.fragment.WatchFragment;
import com.rennolix.tjp.yunzhong.fragment.YzMineFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzShopFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.SelfShopFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.ShopWebFragment;
import com.rennolix.tjp.yunzhong.fragment.video.VideoTabFragment;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

public class FragmentFactory {
    private static FragmentFactory instance;
    /**
     * Static and set by the first construction; createTabFragment and the create*Fragment helpers
     * read it.
     */
    private static Context appContext;
    /**
     * Replaced by a new Bundle on every createFragment call, which writes title and url into it.
     */
    private Bundle args = new Bundle();
    /**
     * Static, but assigned through this in the two-argument constructor, and it stays null when
     * the factory was first built by getInstance.
     */
    private static BaseWebFragment.StringCallback listener;

    @SuppressLint("CommitPrefEdits")
    private FragmentFactory(Context context){
        appContext = context;
    }
    private FragmentFactory(Context context, BaseWebFragment.StringCallback listener){
        appContext = context;
        this.listener = listener;
    }

    /**
     * Once an instance exists, it is returned as is and the context argument is not used.
     */
    public static FragmentFactory getInstance(Context context){
        if (instance == null){
            instance = new FragmentFactory(context);
        }
        return instance;
    }
    /**
     * The listener is applied only when this call creates the instance.
     */
    public static FragmentFactory getInstanceWithListener(Context context, BaseWebFragment.StringCallback listener){
        if (instance == null){
            instance = new FragmentFactory(context, listener);
        }
        return instance;
    }
    /**
     * The extra key picks the fragment class, then title and url are added to a new args Bundle.
     * An unknown key gives null.
     */
    public BaseWebFragment createFragment(String extra, String title, String url) {
        // Choosing the class first means an unknown key returns null before any Bundle is made.
        BaseWebFragment fragment = createTabFragment(extra);
        if (fragment == null) {
            return null;
        }
        args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private BaseWebFragment createTabFragment(String extra) {
        BaseWebFragment fragment = null;
        // Switching on a null String throws NullPointerException, so extra must not be null.
        switch (extra){
            case "selfShopTab":
                fragment = new SelfShopFragment();
                fragment.setListener(listener);
                break;
            case "homeTab":
                // Decorate state 1 selects DecorationFragment, and any other value gives
                // HomeFragment.
                if (YzDataStore.getInstance(appContext).getDecorateState() == 1){
                    fragment = new DecorationFragment();
                    fragment.setListener(listener);
                }else {
                    fragment = new HomeFragment();
                    fragment.setListener(listener);
                }
                break;
            case "shopTab":
                fragment = createShopFragment();
                fragment.setListener(listener);
                break;
            case "communityTab":
                fragment = new CommunityFragment();
                fragment.setListener(listener);
                break;
            case "collegeTab":
                fragment = createCollegeFragment();
                fragment.setListener(listener);
                break;
            case "mineTab":
                fragment = createMineFragment();
                fragment.setListener(listener);
                break;
            case "advertisingCenterTab":
                fragment = createAdvertisingFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", false);
                fragment.setArguments(bundle);
                fragment.setListener(listener);
                break;
            case "memberCenterH5Tab":
            case "promotionCenterH5Tab":
            case "liveH5Tab":
            case "shopH5Tab":
            case "hotelH5Tab":
            case "factionalismH5Tab":
            case "yzShopCollegeH5Tab":
                // Every H5 tab key in these three groups maps to the same web fragment, and
                // setExtra below records which key built it.
                fragment = new ShopWebFragment();
                fragment.setListener(listener);
                break;
            case "shortVideoH5Tab":
            case "microCommunityH5Tab":
                fragment = new ShopWebFragment();
                fragment.setListener(listener);
                break;
            case "courseH5Tab":
            case "articleH5Tab":
            case "projectH5Tab":
                fragment = new ShopWebFragment();
                fragment.setListener(listener);
                break;
            case "shortVideoTab":
            case "yzShortVideoTab":
                fragment = new VideoTabFragment();
                fragment.setListener(listener);
                break;
            case "yzWatchTab":
                fragment = new WatchFragment();
                fragment.setListener(listener);
                break;
            default:
                // A key that no case names gives no fragment.
                return null;
        }
        // Each fragment built by the switch is stamped with its key; the default branch returns
        // earlier, so no unknown key reaches this line.
        fragment.setExtra(extra);
        return fragment;
    }

    public BaseWebFragment createShopFragment(){
        // YzShopFragment is returned only when the build is not byn login and the login_channel
        // resource parses to 0. A non-numeric login_channel throws NumberFormatException.
        return !ConfigUtils.isBynLogin(appContext) && Integer.parseInt(appContext.getString(R.string.login_channel)) == 0 ? new YzShopFragment() : new CategoryFragment2();
    }

    public BaseWebFragment createMineFragment(){
        return !ConfigUtils.isBynLogin(appContext) && Integer.parseInt(appContext.getString(R.string.login_channel)) == 0 ? new YzMineFragment() : new MineFragment();
    }

    public BaseWebFragment createCollegeFragment(){
        // Both outcomes of the condition give a BusinessSchoolFragment.
        return !ConfigUtils.isBynLogin(appContext) && Integer.parseInt(appContext.getString(R.string.login_channel)) == 0 ? new BusinessSchoolFragment() : new BusinessSchoolFragment();
    }

    public BaseWebFragment createCategoryFragment(BynCategoryModelV3 model){
        // Id -1 gives HomeIndexFragment, -2 (the leading entry CPSTopMenuView adds) gives
        // DecorationFragment2, and any other id gives GoodsCategoryFragment.
        return model.getId() == -1 ? new HomeIndexFragment() : model.getId() == -2 ? new DecorationFragment2() : new GoodsCategoryFragment();
    }

    public BaseWebFragment createAdvertisingFragment(){
        // Makes the same choice as the mine tab.
        return createMineFragment();
    }
}
