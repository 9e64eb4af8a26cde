/*
 * Routes an incoming link target to the screen it describes. onCreate reads a numeric type, a
 * payload and a title from the intent extras "0", "1" and "2". dispatchTarget then takes one of
 * three paths: it adds a fragment into R.id.mainView, hands off to another activity, an ARouter
 * path or a WeChat mini program, or calls a remote API and shows the page built from the reply.
 * Payloads that arrive as generic objects are converted by the Jackson objectMapper into
 * YzTargetType or TargetType13, while API replies are parsed with gson. Every fragment receives
 * the same args Bundle, with the payload under "1", the title under "2" and, for URL pages, an
 * address under "3". Back presses go to whichever of webFragment, mFragment or webViewFragment is
 * set.
 */
package com.rennolix.tjp.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chaohuicai.tjp.R;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.activity.coupon.CouponInfoActivity;
import com.rennolix.tjp.activity.coupon.CouponListActivity;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynJdPromoteApi;
import com.rennolix.tjp.biyingniao.api.goods.promote.BynTbPromoteApi;
import com.rennolix.tjp.biyingniao.api.life.BynTargetApi;
import com.rennolix.tjp.biyingniao.api.life.platform.BynPlatformApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynActivityPromoteByJDModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynActivityPromoteByTBModelV3;
import com.rennolix.tjp.biyingniao.model.platforms.BynPlatformsInfoModel;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.biyingniao.model.target.TargetType10;
import com.rennolix.tjp.biyingniao.model.target.TargetType13;
import com.rennolix.tjp.biyingniao.model.target.TargetType7;
import com.rennolix.tjp.fragment.coupon.CouponIndexFragment;
import com.rennolix.tjp.fragment.tabs.DefaultListFragment;
import com.rennolix.tjp.fragment.tabs.RankListFragment;
import com.rennolix.tjp.fragment.tabs.SalesListFragment;
import com.rennolix.tjp.fragment.target.AlbumGoodsFragment;
import com.rennolix.tjp.fragment.target.AlbumListFragment;
import com.rennolix.tjp.fragment.target.DefaultTargetFragment;
import com.rennolix.tjp.fragment.target.JdCouponFragment;
import com.rennolix.tjp.fragment.target.JuHuaSuanFragment;
import com.rennolix.tjp.fragment.target.NinePointNineFragment;
import com.rennolix.tjp.fragment.target.PddSalesFragment;
import com.rennolix.tjp.fragment.target.TargetCostEffectiveFragment;
import com.rennolix.tjp.fragment.target.TargetDispatchFragment;
import com.rennolix.tjp.fragment.target.TargetPddGoodsFragment;
import com.rennolix.tjp.fragment.target.UrlTargetFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.equity.EquityApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponBrandModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponInfoTypeModel;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TargetActivity extends BaseActivity {
    /**
     * One Bundle shared by every page this activity opens. Keys written by an earlier step, such
     * as the "0" mode or the "3" URL, stay in it for any later put on the same instance.
     */
    private final Bundle args = new Bundle();
    /**
     * Set only by showMall. onKeyDown checks it second for back presses.
     */
    private DefaultTargetFragment mFragment;
    /**
     * Set by showPlatformPage and showLifePage. onKeyDown hands back presses to it before the
     * other two page fields.
     */
    private UrlTargetFragment webFragment;
    /**
     * Holds the web page from cases 1 and -4 and from the two promote replies, and is also
     * recovered in onCreate after a restore. onKeyDown checks it last.
     */
    private TargetPddGoodsFragment webViewFragment;
    /**
     * Comes from intent extra "0" and is 0 when absent. No case in dispatchTarget matches 0, so no
     * page is added for it.
     */
    private int targetType;
    /**
     * Raw intent extra "1". Some cases pass it on as is to fragments; others convert it with
     * objectMapper when a typed view is needed.
     */
    private Object target;
    private String title;
    /**
     * Typed form of target for the negative cases -4 to -12, filled by objectMapper.convertValue
     * before the matching helper runs.
     */
    private YzTargetType targetInfo;
    private FragmentManager fragmentManager;
    private FragmentTransaction mFT;
    /**
     * Created fresh in launchMiniProgram and used from its worker thread to send the request.
     */
    private IWXAPI api;
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extra fields in a payload are ignored instead of making convertValue fail, so the
        // payload may carry more keys than YzTargetType or TargetType13 declare.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The extras are read before super.onCreate, so these fields are already filled when the
        // base class setup runs.
        targetType = getIntent().getIntExtra("0", 0);
        target = getIntent().getSerializableExtra("1");
        title = getIntent().getStringExtra("2");
        super.onCreate(savedInstanceState);
        // A restored instance already holds its page. Back still goes to a restored web page.
        Fragment restored = fragmentManager.findFragmentById(R.id.mainView);
        // fragmentManager is assigned only in initViews, which must have run by this point. When a
        // page is found, dispatchTarget is skipped, so no second page is stacked in the container
        // and no network request is repeated.
        if (restored != null) {
            // Only this field is recovered. webFragment and mFragment stay null after a restore,
            // so they receive back presses only when they were created in the current instance.
            if (restored instanceof TargetPddGoodsFragment) {
                webViewFragment = (TargetPddGoodsFragment) restored;
            }
            return;
        }
        dispatchTarget();
    }

    @Override
    public void initData() {
        // The layout must contain R.id.mainView, the container that every page in this class is
        // added to.
        setContentView(R.layout.target_activity);
    }

    @Override
    public void initViews() {
        // Every method that adds a page uses this manager, so it has to be set before
        // dispatchTarget or any API callback runs.
        fragmentManager = getSupportFragmentManager();
    }

    // Opens the page that matches the target type passed in the intent
    private void dispatchTarget() {
        switch (targetType) {
            // Web page built directly from the payload. It is kept in webViewFragment so that back
            // presses reach it.
            case 1:
                webViewFragment = new TargetPddGoodsFragment();
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                webViewFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webViewFragment);
                mFT.commit();
                break;
            case 2:
                // The raw payload and the title are passed to TargetDispatchFragment without any
                // conversion here.
                TargetDispatchFragment targetDispatchFragment = new TargetDispatchFragment();
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                targetDispatchFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, targetDispatchFragment);
                mFT.commit();
                break;
            case 3:
                // Cases 3 to 6 pass only the title. The payload is not put into args for them.
                JuHuaSuanFragment juHuaSuanFragment = new JuHuaSuanFragment();
                mFT = fragmentManager.beginTransaction();
                args.putString("2", title);
                juHuaSuanFragment.setArguments(args);
                mFT.add(R.id.mainView, juHuaSuanFragment);
                mFT.commit();
                break;
            case 4:
                NinePointNineFragment ninePointNineFragment = new NinePointNineFragment();
                args.putString("2", title);
                ninePointNineFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, ninePointNineFragment);
                mFT.commit();
                break;
            case 5:
                PddSalesFragment pddSalesFragment = new PddSalesFragment();
                args.putString("2", title);
                pddSalesFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, pddSalesFragment);
                mFT.commit();
                break;
            case 6:
                JdCouponFragment jdCouponFragment = new JdCouponFragment();
                args.putString("2", title);
                jdCouponFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, jdCouponFragment);
                mFT.commit();
                break;
            case 7:
                // The raw payload goes to AlbumGoodsFragment. showAlbum type 2 builds a
                // TargetType7 for the same fragment.
                AlbumGoodsFragment albumGoodsFragment = new AlbumGoodsFragment();
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                albumGoodsFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, albumGoodsFragment);
                mFT.commit();
                break;
            case 10:
                // The raw payload goes to TargetCostEffectiveFragment. showGoodsList type 1 builds
                // a TargetType10 for the same fragment.
                TargetCostEffectiveFragment costEffectiveFragment = new TargetCostEffectiveFragment();
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                costEffectiveFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, costEffectiveFragment);
                mFT.commit();
                break;
            case 13:
                // Converts the payload to TargetType13 and follows its path through
                // handleAppRoute. A null payload opens nothing and leaves the activity open.
                if (this.target!=null) {
                    handleAppRoute(objectMapper.convertValue(this.target,TargetType13.class));
                }
                break;
            case -1:
                // Cases -1 to -3 put mode 1 under "0". showGoodsList opens the same list fragments
                // with mode 2 or 6.
                DefaultListFragment defaultListFragment = new DefaultListFragment();
                args.putInt("0", 1);
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                defaultListFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, defaultListFragment);
                mFT.commit();
                break;
            case -2:
                SalesListFragment salesListFragment = new SalesListFragment();
                args.putInt("0", 1);
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                salesListFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, salesListFragment);
                mFT.commit();
                break;
            case -3:
                RankListFragment rankListFragment = new RankListFragment();
                args.putInt("0", 1);
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                rankListFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, rankListFragment);
                mFT.commit();
                break;
            case -4:
                // Builds a web target from web_url. The page title is web_title unless that is
                // null or empty, in which case the intent title is used; for example, a null
                // web_title with title "Deals" gives "Deals".
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                TargetType1 targetType1 = new TargetType1();
                targetType1.setTitle(TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                targetType1.setUrl(targetInfo.getWeb_url());

                webViewFragment = new TargetPddGoodsFragment();
                args.putSerializable("1", targetType1);
                args.putString("2", title);
                webViewFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webViewFragment);
                mFT.commit();
                break;
            case -5:
                // app_route is wrapped as the path of a new TargetType13, so the same routing as
                // case 13 applies.
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                if (targetInfo!= null) {
                    TargetType13 targetType13 = new TargetType13();
                    targetType13.setPath(targetInfo.getApp_route());
                    handleAppRoute(targetType13);
                }
                break;
            case -6:
                // Cases -6 to -12 each convert the payload to YzTargetType and hand it to one
                // helper. Types with no case here, such as 0, 8 or 9, add no page.
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                launchMiniProgram(targetInfo);
                break;
            case -7:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                openCouponBrand(targetInfo);
                break;
            case -8:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                openCouponInfo(targetInfo);
                break;
            case -9:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                loadPromote(targetInfo);
                break;
            case -10:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                showGoodsList(targetInfo);
                break;
            case -11:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                showAlbum(targetInfo);
                break;
            case -12:
                targetInfo = objectMapper.convertValue(target, YzTargetType.class);
                openAppPath(targetInfo);
                break;
        }
    }

    private void handleAppRoute(TargetType13 targetInfo) {
        // Exact names are checked before the prefix. "coupon_index" and "mall_index" open local
        // pages, and any path starting with "v3-life" needs platform info first. Every other path,
        // including the "life_" ones, goes through loadLifeUrls.
        if (targetInfo.getPath().equals("coupon_index")) {
            showCouponIndex();
        } else if (targetInfo.getPath().equals("mall_index")) {
            showMall();
        } else if (targetInfo.getPath().startsWith("v3-life")) {
            loadPlatformInfo(targetInfo);
        } else {
            loadLifeUrls(targetInfo);
        }
    }

    private void loadLifeUrls(TargetType13 targetType13) {
        // The loading indicator stays up until onFinish hides it, both after success and after a
        // failure message.
        showLoading("加载中...");
        BynTargetApi.getInstance(this).getLifeUrls(new BynCallback() {
            @Override
            public void onSuccess(String callTag, BynBaseModel baseModel) {
                // data is parsed into a Map whose keys are the numeric suffixes that showLifePage
                // matches. On failure only a toast is shown, and the activity stays open with no
                // page.
                Map bynMap = gson.fromJson(baseModel.data,Map.class);
                showLifePage(targetType13,bynMap);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadPlatformInfo(TargetType13 targetInfo) {
        // A null target shows an error and closes the activity before any request is made.
        if(targetInfo==null){
            showToast("数据错误");
            finishActivity();
            return;
        }
        String path = targetInfo.getPath();
        if(TextUtils.isEmpty(path)) return;
        // The platform code is the second '_'-separated part, so "v3-life_abc_x" gives "abc". A
        // path with no '_' returns here without loading, a message or closing.
        String[] paths = path.split("_");
        if(paths.length<=1) return;
        String platform = paths[1];
        showLoading("加载中...");
        // The member id and token are sent with the platform code, and the reply is expected to
        // carry the click URL.
        BynPlatformApi.getInstance(this).getPlatformInfo(platform,getMemberId(),getToken(), new BynCallback() {
            @Override
            public void onSuccess(String callTag, BynBaseModel baseModel) {
                BynPlatformsInfoModel platformsInfo = gson.fromJson(baseModel.data, BynPlatformsInfoModel.class);
                showPlatformPage(platformsInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Only this code closes the activity. Other failure codes show the message and
                // leave the activity open with no page.
                if(code==30501){
                    finishActivity();
                }
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showCouponIndex() {
        // No arguments are set on this fragment, so it gets nothing from args.
        CouponIndexFragment couponIndexFragment = new CouponIndexFragment();
        mFT = fragmentManager.beginTransaction();
        mFT.add(R.id.mainView, couponIndexFragment);
        mFT.commit();
    }

    private void showPlatformPage(BynPlatformsInfoModel platformsInfo) {
        // A missing reply or an empty click URL closes the activity instead of adding a page
        // without an address.
        if(platformsInfo==null||TextUtils.isEmpty(platformsInfo.getClick_url())){
            showToast("参数错误");
            finishActivity();
            return;
        }
        webFragment = new UrlTargetFragment();
        args.putSerializable("1", (Serializable) target);
        args.putString("2", title);
        // The click URL goes under "3", the same key that showLifePage uses for the page address.
        args.putString("3", platformsInfo.getClick_url());

        webFragment.setArguments(args);
        mFT = fragmentManager.beginTransaction();
        mFT.add(R.id.mainView, webFragment);
        mFT.commit();
    }

    private void showLifePage(TargetType13 targetInfo,Map<String,String> bynMap) {
        if(targetInfo==null){
            showToast("数据错误");
            finishActivity();
            return;
        }
        webFragment = new UrlTargetFragment();
        // Each "life_NNN" path takes the URL stored under "NNN" in the reply map, so "life_101"
        // uses bynMap.get("101"). A key absent from the map puts null under "3". "life_000" builds
        // its URL locally, and any unlisted path still opens the page with an empty string under
        // "3".
        switch (targetInfo.getPath()) {
            case "life_000":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", getGasStationUrl());
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_101":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("101"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_102":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("102"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_104":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("104"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_106":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("106"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_120":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("120"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_122":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("122"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            case "life_123":
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", bynMap.get("123"));
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
            default:
                args.putSerializable("1", (Serializable) target);
                args.putString("2", title);
                args.putString("3", "");
                webFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webFragment);
                mFT.commit();
                break;
        }
    }

    private String getGasStationUrl() {
        // Fills three placeholders of the gas_station_url template in order: the app key, then the
        // app key joined to the member id with '_', then the token. For example, app key "k" and
        // member id 42 give "k_42" for the second value.
        return String.format(getString(R.string.gas_station_url),
                getResources().getString(R.string.byn_app_key),
                getResources().getString(R.string.byn_app_key)+"_"+getMemberId(),
                getToken());
    }

    private void showMall() {
        // Fills the yz_mall_url template with the yz_domain and yz_i resources, then opens that
        // URL in DefaultTargetFragment with the intent title.
        String mallUrl = String.format(getResources().getString(R.string.yz_mall_url),
                getResources().getString(R.string.yz_domain),
                getResources().getString(R.string.yz_i));
        TargetType1 targetType1 = new TargetType1();
        targetType1.setUrl(mallUrl);
        targetType1.setTitle(title);
        mFragment = new DefaultTargetFragment();
        mFT = fragmentManager.beginTransaction();
        args.putSerializable("1", targetType1);
        args.putString("2", title);
        mFragment.setArguments(args);
        mFT.add(R.id.mainView, mFragment);
        mFT.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed whenever any page field is set. Only the first non-null field,
        // in the order webFragment, mFragment, webViewFragment, receives it. With none set, the
        // base class handles back. Any other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webFragment!=null){
                webFragment.onKeyDownDelegate(keyCode,event);
                return true;
            }
            if(mFragment!=null){
                mFragment.onKeyDownDelegate(keyCode,event);
                return true;
            }
            if(webViewFragment!=null){
                webViewFragment.onKeyDownDelegate(keyCode,event);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void openAppPath(YzTargetType targetInfo) {
        // Navigates to the ARouter app_path with path_param under "0", then finishes this activity
        // so it does not remain under the new screen.
        ARouter.getInstance().build(targetInfo.getApp_path())
                .withString("0",targetInfo.getPath_param())
                .navigation();
        finishActivity();
    }

    private void showAlbum(YzTargetType targetInfo) {
        // A null or empty album type closes the activity with an error. Values other than "1" and
        // "2" open nothing and leave the activity open.
        if(TextUtils.isEmpty(targetInfo.getAlbum_type())){
            showToast("数据错误");
            finishActivity();
            return;
        }
        switch (targetInfo.getAlbum_type()){
            // Type 1 passes the whole YzTargetType. Type 2 passes only album_id, wrapped in a
            // TargetType7. Both use web_title, falling back to the intent title.
            case "1":
                AlbumListFragment albumListFragment = new AlbumListFragment();
                mFT = fragmentManager.beginTransaction();
                args.putSerializable("1", targetInfo);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                albumListFragment.setArguments(args);
                mFT.add(R.id.mainView, albumListFragment);
                mFT.commit();
                break;
            case "2":
                AlbumGoodsFragment albumGoodsFragment = new AlbumGoodsFragment();
                TargetType7 targetType7 = new TargetType7();
                targetType7.setId(targetInfo.getAlbum_id());
                args.putSerializable("1", targetType7);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                albumGoodsFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, albumGoodsFragment);
                mFT.commit();
                break;
        }
    }

    // 榜单页面
    private void showGoodsList(YzTargetType targetInfo) {
        // A null or empty list type closes the activity with an error. Values outside "1" to "4"
        // open nothing.
        if(TextUtils.isEmpty(targetInfo.getList_type())){
            showToast("数据错误");
            finishActivity();
            return;
        }
        switch (targetInfo.getList_type()){
            case "1":
                TargetCostEffectiveFragment costEffectiveFragment = new TargetCostEffectiveFragment();
                // Wraps list_id in a TargetType10. This local variable hides the field of the same
                // name only inside this case.
                TargetType10 target = new TargetType10();
                target.setId(targetInfo.getList_id());
                args.putSerializable("1", target);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                costEffectiveFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, costEffectiveFragment);
                mFT.commit();
                break;
            case "2":
                SalesListFragment salesListFragment = new SalesListFragment();
                // list_id is copied into keyword on targetInfo before it is serialized into args.
                // Mode 2 under "0" replaces whatever value an earlier put left there.
                targetInfo.setKeyword(targetInfo.getList_id());
                args.putInt("0", 2);
                args.putSerializable("1", targetInfo);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                salesListFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, salesListFragment);
                mFT.commit();
                break;
            case "3":
                RankListFragment rankListFragment = new RankListFragment();
                targetInfo.setKeyword(targetInfo.getList_id());
                args.putInt("0", 2);
                args.putSerializable("1", targetInfo);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                rankListFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, rankListFragment);
                mFT.commit();
                break;
            case "4":
                RankListFragment rankListFragment2 = new RankListFragment();
                targetInfo.setKeyword(targetInfo.getList_id());
                // Type 4 reuses RankListFragment with mode 6 instead of the mode 2 used by type 3.
                args.putInt("0", 6);
                args.putSerializable("1", targetInfo);
                args.putString("2", TextUtils.isEmpty(targetInfo.getWeb_title())?title:targetInfo.getWeb_title());
                rankListFragment2.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, rankListFragment2);
                mFT.commit();
                break;
        }

    }

    private void loadPromote(YzTargetType targetInfo) {
        // another_plat 1 goes to loadTbPromote and 3 to loadJdPromote. Any other value, for
        // example 2, shows an error and closes the activity.
        if (targetInfo.getAnother_plat()==1) {
            loadTbPromote(targetInfo);
        } else if (targetInfo.getAnother_plat()==3) {
            loadJdPromote(targetInfo);
        } else {
            showToast("数据错误");
            finishActivity();
        }
    }

    private void loadJdPromote(final YzTargetType target) {
        // Requests a link for activity_info. The reply's short URL is used when it is set, and the
        // click URL only when the short URL is null or empty.
        BynJdPromoteApi.getInstance(this).getActivityPromote(target.getActivity_info(), new BynCallback() {
            @Override
            public void onSuccess(String callTag, BynBaseModel baseModel) {
                BynActivityPromoteByJDModelV3 activityPromoteByJDModelV3 = gson.fromJson(baseModel.data, BynActivityPromoteByJDModelV3.class);
                TargetType1 targetType1 = new TargetType1();
                targetType1.setTitle(TextUtils.isEmpty(target.getWeb_title())?title:target.getWeb_title());
                targetType1.setUrl(TextUtils.isEmpty(activityPromoteByJDModelV3.getShortURL())?
                        activityPromoteByJDModelV3.getClickURL():
                        activityPromoteByJDModelV3.getShortURL());
                // The link is shown as a web page in webViewFragment. The page target carries
                // web_title with the intent-title fallback, while the plain intent title goes
                // under "2".
                webViewFragment = new TargetPddGoodsFragment();
                args.putSerializable("1", targetType1);
                args.putString("2", title);
                webViewFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webViewFragment);
                mFT.commit();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the server message and closes the activity, since no page was
                // added.
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadTbPromote(final YzTargetType target) {
        // Same flow as loadJdPromote, except that short_click_url is preferred over click_url.
        BynTbPromoteApi.getInstance(this).getActivityPromote(target.getActivity_info(), new BynCallback() {
            @Override
            public void onSuccess(String callTag, BynBaseModel baseModel) {
                BynActivityPromoteByTBModelV3 activityPromoteByTaoBaoModel = gson.fromJson(baseModel.data, BynActivityPromoteByTBModelV3.class);
                TargetType1 targetType1 = new TargetType1();
                targetType1.setTitle(TextUtils.isEmpty(target.getWeb_title())?title:target.getWeb_title());
                targetType1.setUrl(TextUtils.isEmpty(activityPromoteByTaoBaoModel.getShort_click_url())?
                        activityPromoteByTaoBaoModel.getClick_url():
                        activityPromoteByTaoBaoModel.getShort_click_url());
                webViewFragment = new TargetPddGoodsFragment();
                args.putSerializable("1", targetType1);
                args.putString("2", title);
                webViewFragment.setArguments(args);
                mFT = fragmentManager.beginTransaction();
                mFT.add(R.id.mainView, webViewFragment);
                mFT.commit();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void openCouponInfo(YzTargetType targetInfo) {
        // Looks up the coupon by brand_goods_id and uses only the brand logo from the reply. It
        // then starts CouponInfoActivity with the id under "0" and the logo under "1". A failure
        // shows the message and closes the activity.
        EquityApi.getInstance(this).getCouponInfo(targetInfo.getBrand_goods_id(), new ApiCallback() {
            @Override
            public void onSuccess(String callTag, YzBaseModel baseModel) {
                YzCouponInfoTypeModel bean = gson.fromJson(baseModel.data, YzCouponInfoTypeModel.class);
                Map map = new HashMap<>();
                map.put("0", targetInfo.getBrand_goods_id());
                map.put("1", bean.getBrand_logo());
                launchActivityWithExtras(CouponInfoActivity.class,true,map);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void openCouponBrand(YzTargetType targetInfo) {
        // Loads the brand by brand_id and starts CouponListActivity with its name, id and logo
        // under "0", "1" and "2". A failure shows the message and closes the activity.
        EquityApi.getInstance(this).getBrand(targetInfo.getBrand_id(), new ApiCallback() {
            @Override
            public void onSuccess(String callTag, YzBaseModel baseModel) {
                YzCouponBrandModel bean = gson.fromJson(baseModel.data, YzCouponBrandModel.class);
                Map map = new HashMap<>();
                map.put("0", bean.getName());
                map.put("1", bean.getId());
                map.put("2", bean.getLogo());
                launchActivityWithExtras(CouponListActivity.class,true,map);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onStart(String callTag) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void launchMiniProgram(YzTargetType targetInfo) {
        // The WeChat API object is created with the wx_app_id resource for each call.
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request names the mini program by mini_id and opens mini_route in its
                // release build. It is sent on a new thread, and this activity finishes right
                // after sending.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = targetInfo.getMini_id();
                req.path = targetInfo.getMini_route();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                finishActivity();
            }
        }).start();
    }

    /**
     * Fixed settings returned to BaseActivity: no event bus, not full screen, and a light status
     * bar.
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

}
