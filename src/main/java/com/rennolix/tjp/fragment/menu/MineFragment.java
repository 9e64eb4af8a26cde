/*
 * Builds the profile screen as a RecyclerView whose only row is a header holding the user's name,
 * avatar, invite code, fans count, balance and earnings. A separate title bar is laid over the
 * list and fades in as the header scrolls away. loadUserInfo fetches the user once. On success,
 * initRecyclerView wraps an empty DecorationAdapter with the header from createHeaderView, and
 * bindHeaderData fills that header from mUserModel. Each scroll feeds calculateScrollOffset into
 * updateTitleAlpha, which scales the bar's background, icon and text alpha against half the screen
 * width. Many entries are protected hooks that default to hidden or to doing nothing, for
 * subclasses to override.
 */
package com.rennolix.tjp.fragment.menu;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.activity.AiChangeLinkActivity;
import com.rennolix.tjp.activity.CollectActivity;
import com.rennolix.tjp.activity.MyEarningsActivity;
import com.rennolix.tjp.activity.MyPosterActivity;
import com.rennolix.tjp.activity.SettingActivity;
import com.rennolix.tjp.activity.order.OrderActivity;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.adapter.decoration.DecorationAdapter;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;
import com.rennolix.tjp.prefs.InviteCodeVisibility;
import com.rennolix.tjp.view.index.IndexLayoutView;

import java.util.ArrayList;
import java.util.Objects;

public class MineFragment extends BaseWebFragment implements View.OnClickListener {

    /**
     * Filled in initData; initTitleBar halves the width for the fade threshold and
     * createHeaderView sizes the advert from it, so initData must run before both.
     */
    private float mScreenWidth;
    private float mScreenHeight;

    private View mHeaderView; //头部View
    private RecyclerView mRecyclerView;
    private DecorationAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private DisplayMetrics mDisplayMetrics;

    private ConstraintLayout headerTitleLin; //标题栏
    private LinearLayout settingBtn;    //设置 入口
    private LinearLayout msgBtn;        //消息入口
    private TextView userNameTv;        //用户名称
    private SimpleDraweeView userIcon;     //头像
    private ConstraintLayout inviteCodeLin; //邀请码
    private TextView copyInviteCodeBtn;    //复制邀请码按钮
    private TextView inviteCodeTv;          //邀请码内容
    /**
     * Its label names the action of the next tap: it reads 显示 while the code is masked and 隐藏
     * while the code is shown.
     */
    private TextView hideInviteCodeBtn;    //显示/隐藏 邀请码
    private ConstraintLayout fsLin;        //粉丝入口
    private TextView fsTotalTv;             //粉丝人数
    private ConstraintLayout withdrawLin; // 余额 和 提现按钮
    private TextView balanceTv;           //余额
    private Button balanceBtn;             //提现按钮
    private TextView earningsTv;           //当天 预估收益
    private TextView earningsLastMonthTv;   //上个月 结算收益
    private TextView estimateTv;            //当月累计预估收益
    private TextView estimateLastMonthTv;   //上个月 累计预估收益
    private LinearLayout myEarningsBtn;    //我的收益入口
    private LinearLayout myOrderBtn;       //我的订单入口
    private LinearLayout myFansBtn;        //我的粉丝入口
    private LinearLayout myInviteBtn;      //我的推广入口
    private LinearLayout guideBtn;         //新手指导入口
    private LinearLayout collectBtn;        //我的收藏入口
    private LinearLayout urlBtn;            //改链入口
    private LinearLayout promoteOrderBtn;   //推广订单入口
    private ConstraintLayout advertLin; //广告栏
    private SimpleDraweeView advertImg;    //广告图片

    private IndexLayoutView topTitleLin;         //标题栏
    private TextView titleNameTv;     //标题栏 文字
    private LinearLayout rootMsgBtn;        //消息按钮
    private LinearLayout rootSettingBtn;    //设置按钮
    private TextView msgTitleTv;      //消息标题
    private ImageView msgIcon;      //消息图标
    private TextView settingTitleTv;  //设置标题
    private ImageView settingIcon;  //设置图标

    /**
     * Written by calculateScrollOffset and read by updateTitleAlpha for the partial fade; it keeps
     * its last value whenever no offset can be measured.
     */
    private int mScrollOffset = 0;          //滚动偏移量
    private int mFirstVisiblePosition;      //第一个可见位置
    private int mScrollThreshold = 0;       //最大临界值 顶部标题栏的alpha 从 0（透明）到 255（不透明）
    /**
     * Null until the first successful fetch; every header getter dereferences it without a check,
     * and once it is set, loadUserInfo stops fetching.
     */
    private BynUserModel mUserModel;        // 用户数据
    /** 邀请码 显示/隐藏 */
    private InviteCodeVisibility inviteCodeVisibility;

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initData() {
        // Only the width is used further on, for the fade threshold and the advert size.
        mDisplayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = mDisplayMetrics.widthPixels;
        mScreenHeight = mDisplayMetrics.heightPixels;
        inviteCodeVisibility = new InviteCodeVisibility(getContext());
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        topTitleLin = v.findViewById(R.id.topTitleLin);
        titleNameTv = v.findViewById(R.id.titleName);
        rootSettingBtn = v.findViewById(R.id.rootSettingBtn);
        settingIcon = v.findViewById(R.id.settingIcon);
        settingTitleTv = v.findViewById(R.id.settingTitle);
        rootMsgBtn = v.findViewById(R.id.rootMsgBtn);
        // The title-bar message button's visibility is fixed once here from the hook; the default
        // INVISIBLE keeps its space so the rest of the bar does not shift.
        rootMsgBtn.setVisibility(getRootMsgVisibility());
        msgIcon = v.findViewById(R.id.msgIcon);
        msgTitleTv = v.findViewById(R.id.msgTitle);
    }

    @Override
    public void initParams() {
        // Only the dx/dy overload does work: it recomputes mScrollOffset and the title bar alpha after each movement.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //处理滚动偏移量
                updateTitleAlpha(calculateScrollOffset());
            }
        });
        // Only the title-bar buttons are wired here; the header buttons get this listener when the
        // header is inflated in createHeaderView.
        rootSettingBtn.setOnClickListener(this);
        rootMsgBtn.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // initTitleBar sizes the bar and makes it fully transparent before any scroll or data
        // arrives.
        initTitleBar();
        loadUserInfo();
    }

    @Override
    public void handleEvent(Object obj) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar(0, null, false);
    }

    /**
     * 加载用户信息
     */
    protected void loadUserInfo(){
        // This guard limits loading to one success per fragment instance; after a failed request
        // mUserModel is still null, so a later call tries again.
        if(mUserModel != null){
            return;
        }
        UserInfoRequest.getInstance(getContext())
                .fetchUserInfo(new BynRequestCallback() {
                    @Override
                    public void onSuccess(String msg, BynBaseModel data) {
                         // The model must be parsed before initRecyclerView, because building the
                         // header calls bindHeaderData, which reads mUserModel.
                         mUserModel = gson.fromJson(data.data, BynUserModel.class);
                        initRecyclerView();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure no adapter is set and the header is never built, so the list
                        // stays empty.
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onTip(String message) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    //滚动标题栏处理
    @SuppressLint("UseRequireInsteadOfGet")
    private void initTitleBar() {
        //由于需要在改变alpha时 忽略状态栏高度的影响，所以重置 标题栏高度 =  标准高度 + 状态栏高度
        mScrollThreshold = (int) mScreenWidth / 2;
        // Bar height is 54dp plus the status bar. For example, if 54dp is 162 px and the status
        // bar is 72 px, the bar is 234 px tall. requireNonNull throws here if getContext() or getActivity() returns
        // null.
        topTitleLin.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dpToPx(Objects.requireNonNull(getContext()), 54.0F) + getStatusBarHeight(Objects.requireNonNull(getActivity()))));
        // The threshold above makes the bar fully opaque after half a screen width of scroll, 540
        // px on a 1080 px wide screen. Top padding equal to the status bar height pushes the bar's
        // contents into the 54dp part below it. The call that follows passes mScrollOffset, still
        // 0 at this point, so the bar starts fully transparent.
        topTitleLin.setPadding(0, getStatusBarHeight(Objects.requireNonNull(getActivity())), 0, 0);
        //更新标题栏
        updateTitleAlpha(mScrollOffset);
    }

    /**
     * 生成头部View
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private View createHeaderView() {
        try{
            // Inflated once and reused; later calls skip straight to bindHeaderData, so calling
            // initRecyclerView again shows the same header with fresh data.
            if(mHeaderView == null){
                mHeaderView = LinearLayout.inflate(getContext(), R.layout.mine_info_header_view, null);
                mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                headerTitleLin = mHeaderView.findViewById(R.id.headerTitleLin);
                // The header's own title row gets the same status-bar padding as the floating bar,
                // so the two line up.
                headerTitleLin.setPadding(0, getStatusBarHeight(Objects.requireNonNull(getActivity())), 0, 0);
                settingBtn = mHeaderView.findViewById(R.id.settingBtn);
                settingBtn.setOnClickListener(this);
                msgBtn = mHeaderView.findViewById(R.id.msgBtn);
                msgBtn.setOnClickListener(this);
                // The header message button takes its visibility from its own hook, separate from
                // the title-bar one.
                msgBtn.setVisibility(getMsgBtnVisibility());
                userNameTv = mHeaderView.findViewById(R.id.userName);
                userIcon = mHeaderView.findViewById(R.id.userIcon);
                inviteCodeLin = mHeaderView.findViewById(R.id.inviteCodeLin);
                inviteCodeTv = mHeaderView.findViewById(R.id.inviteCode);
                copyInviteCodeBtn = mHeaderView.findViewById(R.id.copyInviteCodeBtn);
                copyInviteCodeBtn.setOnClickListener(this);
                // Looked up inside headerTitleLin rather than the whole header, so this button has
                // to sit within that row.
                hideInviteCodeBtn = headerTitleLin.findViewById(R.id.hideInviteCodeBtn);
                hideInviteCodeBtn.setOnClickListener(this);
                fsLin = mHeaderView.findViewById(R.id.fsLin);
                fsLin.setOnClickListener(this);
                fsTotalTv = mHeaderView.findViewById(R.id.fsTotal);
                withdrawLin = mHeaderView.findViewById(R.id.withdrawLin);
                balanceTv = mHeaderView.findViewById(R.id.balanceTv);
                balanceBtn = mHeaderView.findViewById(R.id.balanceBtn);
                balanceBtn.setOnClickListener(this);
                // Withdraw row visibility comes from a hook that defaults to VISIBLE.
                withdrawLin.setVisibility(getWithdrawVisibility());
                earningsTv = mHeaderView.findViewById(R.id.earningsTv);
                earningsLastMonthTv = mHeaderView.findViewById(R.id.earningsLastMonthValue);
                estimateTv = mHeaderView.findViewById(R.id.estimateTv);
                estimateLastMonthTv = mHeaderView.findViewById(R.id.estimateLastMonthValue);
                myEarningsBtn = mHeaderView.findViewById(R.id.myEarningsBtn);
                myEarningsBtn.setOnClickListener(this);
                myOrderBtn = mHeaderView.findViewById(R.id.myOrderBtn);
                myOrderBtn.setOnClickListener(this);
                myFansBtn = mHeaderView.findViewById(R.id.myFansBtn);
                myFansBtn.setOnClickListener(this);
                myInviteBtn = mHeaderView.findViewById(R.id.myInviteBtn);
                myInviteBtn.setOnClickListener(this);
                guideBtn = mHeaderView.findViewById(R.id.guideBtn);
                guideBtn.setOnClickListener(this);
                urlBtn = mHeaderView.findViewById(R.id.urlBtn);
                urlBtn.setOnClickListener(this);
                collectBtn = mHeaderView.findViewById(R.id.collectBtn);
                collectBtn.setOnClickListener(this);
                promoteOrderBtn = mHeaderView.findViewById(R.id.promoteOrderBtn);
                promoteOrderBtn.setOnClickListener(this);
                advertLin = mHeaderView.findViewById(R.id.advertLin);
                advertImg = mHeaderView.findViewById(R.id.advertImg);
                // The advert is the screen width minus 30dp and a quarter as tall. For example,
                // 1080 px wide with 30dp at 90 px gives 990 by 247 px, because the int cast
                // truncates 247.5.
                int advertImgWidth = (int) (mScreenWidth - dpToPx(getContext(), 30.0F));
                advertImg.setLayoutParams(new ConstraintLayout.LayoutParams(advertImgWidth, (int) (advertImgWidth * 0.25)));
                advertLin.setOnClickListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs in finally so the data is bound on first creation and on every reuse; an
            // exception during setup is only printed.
            bindHeaderData();
        }
        return mHeaderView;
    }

    /**
     * 绑定数据
     */
    protected void bindHeaderData(){
        userNameTv.setText(getUserName());
        // The avatar value from the model goes through BynUtils.getImageUrl before being parsed
        // into a Uri.
        userIcon.setImageURI(Uri.parse(getUserAvatar()));
        fsTotalTv.setText(String.valueOf(getFsTotal()));
        inviteCodeTv.setText(getInviteCodeText());
        // Sets the show/hide label and the real or masked code from the stored choice, and hides
        // the invite row when there is no code.
        refreshInviteCodeState();
        balanceTv.setText(getBalanceAmount());
        earningsTv.setText(getTodayPreAmount());
        earningsLastMonthTv.setText(getLastMonthSettleAmount());
        estimateTv.setText(getThisMonthPreAmount());
        estimateLastMonthTv.setText(getLastMonthPreAmount());
        advertLin.setVisibility(getAdvertVisibility());
        // The default getAdvertUrl returns null, which TextUtils.isEmpty treats as empty, so the
        // placeholder shows unless a subclass supplies a URL.
        if(!TextUtils.isEmpty(getAdvertUrl())){
            advertImg.setImageURI(Uri.parse(getAdvertUrl()));
        }else{
            advertImg.setImageResource(R.drawable.placeholder_advert);
        }
    }

    /**
     * 获取用户名
     */
    protected String getUserName(){
        return mUserModel.getName();
    }

    /**
     * 获取头像
     */
    protected String getUserAvatar(){
        return BynUtils.getImageUrl(mUserModel.getAvatar());
    }

    private String getInviteCodeText(){
        // When the choice is "hidden" the view gets six asterisks instead of the recommend code.
        return inviteCodeVisibility.isInviteCodeShown() ? getRecommendCode() : "******";
    }

    /**
     * 获取推荐码
     */
    protected String getRecommendCode(){
        return mUserModel.getRecommend_code();
    }

    /**
     * 获取余额
     */
    protected String getBalanceAmount(){
        return mUserModel.getBalance_amount();
    }

    /**
     * 获取今日预估金额
     */
    protected String getTodayPreAmount(){
        return mUserModel.getToday_pre_amount();
    }

    /**
     * 获取上个月结算收益
     */
    protected String getLastMonthSettleAmount(){
        return mUserModel.getLast_month_settle_amount();
    }

    /**
     * 获取本月预估
     */
    protected String getThisMonthPreAmount() {
        return mUserModel.getThis_month_pre_amount();
    }

    /**
     * 获取上个月预估
     */
    protected String getLastMonthPreAmount(){
        return mUserModel.getLast_month_pre_amount();
    }

    /**
     * 初始化 Recycler View
     */
    protected void initRecyclerView(){
        // The wrapped adapter gets an empty list, so the header is the only row, at position 0;
        // calculateScrollOffset relies on that.
        ArrayList<String> list = new ArrayList<>();
        mAdapter = new DecorationAdapter(getContext(), list, null);
        final HeaderWrapperAdapter headerAndFooterWrapper = new HeaderWrapperAdapter(mAdapter);
        // createHeaderView inflates the header only the first time and returns the same view
        // afterwards.
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * 计算滚动偏移
     * @return 滚动偏移量，取不到首个可见view时为 0
     */
    private int calculateScrollOffset() {
        try {
            // Any failure while measuring is caught below and treated as offset 0.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                //第一个可见的ItemView的位置
                mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                //获取第一个可见的ItemView
                View firstVisibleChildView = layoutManager.findViewByPosition(mFirstVisiblePosition);
                // The offset assumes every row above the first visible one is as tall as that row;
                // with only the header at position 0 this reduces to minus its top, so a top of
                // -300 gives 300.
                if (null != firstVisibleChildView) {
                    //首个可见view的高度
                    int itemHeight = firstVisibleChildView.getHeight();
                    //偏移量 = 第一个可见view的位置*高度 - 首个可见view的顶部位置
                    mScrollOffset = (mFirstVisiblePosition) * itemHeight - firstVisibleChildView.getTop();
                    return mScrollOffset;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached with no layout manager, no view at the first visible position, or an exception;
        // 0 makes the bar fully transparent while mScrollOffset keeps its earlier value.
        return 0;
    }

    /**
     * 更新标题栏alpha
     * @param offset 滚动偏移量
     */
    private void updateTitleAlpha(int offset) {
        // Three bands: 0 is fully transparent, 1 up to mScrollThreshold fades linearly, and above
        // that is fully opaque; a negative offset matches none and leaves the bar unchanged.
        if (offset == 0) {
            // mutate() gives these drawables their own state, so changing alpha here does not
            // alter other views that use the same drawable resource.
            topTitleLin.getBackground().mutate().setAlpha(0);
            msgIcon.getDrawable().mutate().setAlpha(0);
            settingIcon.getDrawable().mutate().setAlpha(0);
            titleNameTv.setTextColor(Color.argb(0, 255,255, 255));
            msgTitleTv.setTextColor(Color.argb(0, 255, 255, 255));
            settingTitleTv.setTextColor(Color.argb(0, 255,255, 255));
        } else if ((offset > 0 && offset <= mScrollThreshold)) {
            // Reads mScrollOffset, which equals offset on both call paths that reach this band.
            // Example: threshold 540 and offset 270 give 255*270/540 = 127 after integer division;
            // an offset exactly at the threshold lands here and gives 255.
            int alpha = (255 * mScrollOffset / mScrollThreshold);
            topTitleLin.getBackground().mutate().setAlpha(alpha);
            msgIcon.getDrawable().mutate().setAlpha(alpha);
            settingIcon.getDrawable().mutate().setAlpha(alpha);

            titleNameTv.setTextColor(Color.argb(alpha, 255,255, 255));
            msgTitleTv.setTextColor(Color.argb(alpha, 255, 255, 255));
            settingTitleTv.setTextColor(Color.argb(alpha, 255,255, 255));
        } else if (offset >= mScrollThreshold) {
            topTitleLin.getBackground().mutate().setAlpha(255);
            msgIcon.getDrawable().mutate().setAlpha(255);
            settingIcon.getDrawable().mutate().setAlpha(255);

            titleNameTv.setTextColor(Color.argb(255, 255,255, 255));
            msgTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
            settingTitleTv.setTextColor(Color.argb(255,255,255, 255));
        }
    }

    @Override
    public void onClick(View v) {
        // The header and title-bar versions of the settings and message buttons share one case
        // each, as do the fans row and the my-fans button.
        switch (v.getId()){
            case R.id.settingBtn:
            case R.id.rootSettingBtn:   //重定向到 设置页面
                launchActivity(SettingActivity.class);
                break;
            case R.id.msgBtn:
            case R.id.rootMsgBtn:   //点击 消息按钮
                onMessageClick();
                break;
            case R.id.copyInviteCodeBtn:    //点击 复制邀请码按钮
                onCopyInviteCodeClick();
                break;
            case R.id.hideInviteCodeBtn:    //显示/隐藏 邀请码
                toggleInviteCodeVisibility();
                break;
            case R.id.fsLin:    //点击 粉丝
            case R.id.myFansBtn:
                onFansClick();
                break;
            case R.id.balanceBtn:   //点击 提现按钮
                onBalanceClick();
                break;
            case R.id.myEarningsBtn:   //点击 我的收益
                openMyEarnings();
                break;
            case R.id.myOrderBtn:   //点击 我的订单
                openOrders();
                break;
            case R.id.myInviteBtn:  //点击 我的推广
                openMyPoster();
                break;
            case R.id.guideBtn: //点击 新手指导
                onGuideClick();
                break;
            case R.id.urlBtn:   //点击 改链
                openAiChangeLink();
                break;
            case R.id.collectBtn:   //点击 我的收藏
                launchActivity(CollectActivity.class);
                break;
            case R.id.promoteOrderBtn: //点击 推广订单
                onPromoteOrderClick();
                break;
            case R.id.advertLin://点击 广告
                onAdvertClick();
                break;
            default:break;
        }
    }

    /**
     * 显示/隐藏 邀请码
     */
    private void toggleInviteCodeVisibility() {
        // Flips the stored choice, then rewrites the code text and sets the label to the action
        // the next tap will perform.
        if (inviteCodeVisibility.isInviteCodeShown()) {
            hideInviteCodeBtn.setText("显示");
            inviteCodeVisibility.setInviteCodeShown(false);
            inviteCodeTv.setText(getInviteCodeText());
        }else{
            hideInviteCodeBtn.setText("隐藏");
            inviteCodeVisibility.setInviteCodeShown(true);
            inviteCodeTv.setText(getInviteCodeText());
        }
    }

    private void refreshInviteCodeState() {
        // Same label rule as the toggle, applied from the stored choice whenever the header is
        // bound.
        if (inviteCodeVisibility.isInviteCodeShown()) {
            hideInviteCodeBtn.setText("隐藏");
        }else{
            hideInviteCodeBtn.setText("显示");
        }
        inviteCodeTv.setText(getInviteCodeText());
        // inviteCodeLin is only null if header setup failed before that lookup.
        if(inviteCodeLin != null){
            // The row is INVISIBLE rather than GONE when the code is empty or equals 无, so it
            // keeps its space in the header.
            if(!TextUtils.isEmpty(getRecommendCode()) && !getRecommendCode().equals("无")){
                inviteCodeLin.setVisibility(View.VISIBLE);
            }else{
                inviteCodeLin.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 标题栏消息按钮的可见性
     * @return  默认 不可见
     */
    protected int getRootMsgVisibility() {
        // Default INVISIBLE; a subclass returns VISIBLE to show the title-bar message button.
        return View.INVISIBLE;
    }

    /**
     * 头部消息按钮的可见性
     * @return  默认 不可见
     */
    protected int getMsgBtnVisibility() {
        // Default INVISIBLE for the header message button, read once when the header is inflated.
        return View.INVISIBLE;
    }

    /**
     * 设置 提现布局的可见性
     */
    public int getWithdrawVisibility() { return View.VISIBLE; }

    /**
     * 获取粉丝数量
     */
    protected int getFsTotal(){
        // Defaults to 0, so the fans count reads 0 unless a subclass supplies it.
        return 0;
    }

    /**
     * These click hooks are empty by default, so the matching taps do nothing until a subclass
     * fills them in.
     */
    protected void onCopyInviteCodeClick() {

    }

    protected void onFansClick() {

    }

    protected void onBalanceClick() {

    }

    protected void onGuideClick() {

    }

    protected void onPromoteOrderClick() {

    }

    protected void onMessageClick() {

    }

    protected void onAdvertClick() {

    }

    /**
     * 获取广告位的可见性
     * @return  默认隐藏
     */
    protected int getAdvertVisibility() {
        // GONE hides the advert row and removes its space from the header.
        return View.GONE;
    }

    /**
     * 获取广告图片链接
     */
    protected String getAdvertUrl(){
        // Null here means bindHeaderData falls back to the placeholder advert image.
        return null;
    }

    /**
     * These navigation hooks open fixed screens by default; subclasses can send the taps
     * elsewhere.
     */
    protected void openMyPoster(){
        launchActivity(MyPosterActivity.class);
    }
    protected void openOrders(){
        launchActivity(OrderActivity.class);
    }
    protected void openMyEarnings(){
        launchActivity(MyEarningsActivity.class);
    }
    protected void openAiChangeLink(){ launchActivity(AiChangeLinkActivity.class); }
}
