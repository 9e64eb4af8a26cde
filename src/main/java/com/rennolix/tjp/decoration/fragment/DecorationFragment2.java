/*
 * Builds a page from a decoration JSON config kept in the Yz data store. Each entry's component
 * key picks a custom view, and those views are stacked in a LinearLayout that forms the header of
 * a RecyclerView whose own adapter starts with an empty list. Pull-to-refresh, or refreshData,
 * requests the config again by app version name, saves the returned JSON and re-renders the header
 * from it. One component type is not added to the header; it drives a floating parent button with
 * up to four child buttons, whose images, placement and tap actions come from that entry and which
 * open or fold by animating their circle-constraint radius. The first component's background
 * colour is remembered and applied to the status bar on resume.
 */
package com.rennolix.tjp.decoration.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.decoration.DecorationAdapter;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.decoration.model.DecorationModel;
import com.rennolix.tjp.decoration.view.blank.CPSBlankView;
import com.rennolix.tjp.decoration.view.buttons.CPSButtonsView;
import com.rennolix.tjp.decoration.view.cube.CPSCubeView;
import com.rennolix.tjp.decoration.view.goods.cps.CPSGoodsListView;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.decoration.view.line.CPSLineView;
import com.rennolix.tjp.decoration.view.notice.CPSNoticeView;
import com.rennolix.tjp.decoration.view.recommend.CPSRecommendView;
import com.rennolix.tjp.decoration.view.sales.CPSFlashSalesView;
import com.rennolix.tjp.decoration.view.search.CPSSearchView;
import com.rennolix.tjp.decoration.view.simplegraph.CPSSimpleGraphView;
import com.rennolix.tjp.decoration.view.slideshow.CPSSlideshowView;
import com.rennolix.tjp.decoration.view.suspendbutton.CPSSuspendButtonView;
import com.rennolix.tjp.decoration.view.suspendbutton.data.ButtonInfo;
import com.rennolix.tjp.decoration.view.suspendbutton.data.RemoteData;
import com.rennolix.tjp.decoration.view.title.CPSTitleView;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.decorate.DecorateApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click listener itself so the four child buttons share one onClick that maps each
 * view id to a button index.
 */
public class DecorationFragment2 extends BaseDecorationFragment implements View.OnClickListener {

    private LinearLayout mainView;
    private View headerView;

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DecorationAdapter adapter;

    /**
     * Fixed floating-button views from the layout; with only four children, config entries beyond
     * index 3 never get a view.
     */
    private SimpleDraweeView parentBtn;
    private SimpleDraweeView childBtn0;
    private SimpleDraweeView childBtn1;
    private SimpleDraweeView childBtn2;
    private SimpleDraweeView childBtn3;
    /**
     * Dp values from the last suspend-button config; toggleButtons uses buttonSize plus
     * buttonPadding as the fully opened radius.
     */
    private int buttonSize;
    private int buttonPadding;

    /**
     * Gson is given this Type when parsing the stored JSON; the anonymous TypeToken subclass
     * captures DecorationData at runtime.
     */
    private final Type dataType = new TypeToken<DecorationData>() {
    }.getType();

    /**
     * Children made visible by the latest layout pass, in index order; toggleButtons animates
     * exactly these, so the list is cleared before each re-layout to avoid stale or duplicate
     * entries.
     */
    private final List<SimpleDraweeView> childViews = new ArrayList<>();
    /**
     * False means the children are folded; it is reset to false whenever the floating button is
     * laid out again and flipped after each parent tap.
     */
    private boolean expanded = false;

    /**
     * Maps child index to its config entry; onClick reads indexes 0 to 3, and a missing key yields
     * null, which handleButtonAction ignores.
     */
    private Map<Integer, ButtonInfo> buttonInfos= new HashMap<>();

    /**
     * Parent button images: unfoldImageUrl is shown while folded and foldImageUrl while the
     * children are out, as set in layoutSuspendButton and toggleButtons.
     */
    private String foldImageUrl;
    private String unfoldImageUrl;



    @Override
    public int getLayoutId() {
        return R.layout.decoration_fragment2;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Only looks views up and prepares the refresh header; listeners are attached in
        // initParams and the list adapter in initListeners.
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        // This local ProgressLayout is the pull-to-refresh spinner and shadows the headerView
        // field, which holds the list header built in getHeaderView.
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        // Load-more is switched off; only pull-down refresh triggers a fetch.
        refreshLayout.setEnableLoadmore(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        parentBtn = view.findViewById(R.id.parentBtn);
        childBtn0 = view.findViewById(R.id.childBtn0);
        childBtn1 = view.findViewById(R.id.childBtn1);
        childBtn2 = view.findViewById(R.id.childBtn2);
        childBtn3 = view.findViewById(R.id.childBtn3);

    }

    @Override
    public void initListeners() {
        // Needs recyclerView to have been found in bindView, since the first call sets its
        // adapter.
        refreshAdapter();
    }

    @Override
    public void initParams() {
        parentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state is passed before flipping it: false (folded) opens the
                // children, true folds them back.
                toggleButtons(expanded);
                expanded = !expanded;
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                fetchDecorationConfig();
                // finishRefreshing is called right after the request is issued, not from the API
                // callback, so the spinner closes independently of when the new config arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

        // All four children share this fragment's onClick, which tells them apart by view id.
        childBtn0.setOnClickListener(this);
        childBtn1.setOnClickListener(this);
        childBtn2.setOnClickListener(this);
        childBtn3.setOnClickListener(this);

    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        // On the first call the DecorationAdapter gets this empty list and is wrapped in a
        // HeaderWrapperAdapter carrying the decoration header; later calls only rebuild the header
        // content and notify. A fresh list is made every call but is only handed over on creation.
        List<String> list = new ArrayList<>();
        if (adapter == null) {
            adapter = new DecorationAdapter(getContext(), list, null);
            HeaderWrapperAdapter myAdapter = new HeaderWrapperAdapter(adapter);
            myAdapter.addHeaderView(getHeaderView());
            recyclerView.setAdapter(myAdapter);
        } else {
            // Header views are re-created from the stored JSON before notifying, so the rebound
            // list shows the new components.
            renderDecorations();
            adapter.notifyDataSetChanged();
        }
    }

    private View getHeaderView() {
        try {
            // The header is inflated once and reused; mainView is the container that every render
            // clears and refills.
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(),
                        R.layout.decoration_header_view,
                        null);
                // Layout params are set in code because inflating with a null parent drops the
                // layout attributes of the XML root.
                headerView.setLayoutParams(
                        new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT));

                mainView = headerView.findViewById(R.id.mainView);
            }
            // With no stored config the empty header is returned; nothing is rendered until a
            // fetch stores one.
            if (TextUtils.isEmpty(yzDataStore.getDecorateInfo())) {
                return headerView;
            }

            renderDecorations();

        } catch (Exception e) {
            // Any failure while inflating or rendering is only logged; the header field is
            // returned as it stands, which is null if inflation itself threw.
            e.printStackTrace();
        }
        return headerView;
    }

    private void renderDecorations() {
        // Does nothing until getHeaderView has set mainView. Each call clears the container first,
        // so repeated refreshes replace components instead of appending duplicates.
        if (mainView != null) {
            mainView.removeAllViews();
            // The stored JSON is parsed on every render; a null result or a null list leaves the
            // header empty.
            DecorationData data = gson.fromJson(yzDataStore.getDecorateInfo(), dataType);
            List<DecorationModel> datas = data != null ? data.getDatas() : null;
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    DecorationModel decorationData = datas.get(i);
                    View jsonLayout = createComponentView(decorationData, i);
                    // A null view means an unknown component key and is skipped.
                    if (jsonLayout != null && !(jsonLayout instanceof CPSSuspendButtonView)) {
                        this.mainView.addView(jsonLayout);
                    } else if (jsonLayout != null) {
                        // the floating button is laid out separately, not added to the list header
                        setupSuspendButton(((CPSSuspendButtonView) jsonLayout).getRemoteData());
                    }
                }
            }
        }
    }

    /**
     * Background colour reported by the component at position 0. It keeps its previous value when
     * that component is the suspend button or an unknown key, and it is not reset between renders.
     */
    String firstBg = "#FFFFFF";

    private View createComponentView(DecorationModel decorationData, int pos) {
        Log.d("Decoration", "getDecorationView--------->" + decorationData.getComponent_key());
        // Every known key follows the same steps: build the view on the activity, hand it the
        // entry's remote data, give it the shared cpsCallback, and at position 0 record its
        // background colour. Unknown keys fall through to null.
        switch (decorationData.getComponent_key()) {
            //1.搜索框
            case "U_cpsappsearch":
                CPSSearchView searchView = new CPSSearchView(getActivity());
                searchView.initSearch(decorationData.getRemote_data());
                searchView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = searchView.getFirstBg();
                }
                return searchView;
            //2.标题
            case "U_title":
                CPSTitleView titleView = new CPSTitleView(getActivity());
                titleView.initTitle(decorationData.getRemote_data());
                titleView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = titleView.getFirstBg();
                }
                return titleView;
            //3.商品
            case "U_goods":
                YzGoodsListView goodsView = new YzGoodsListView(getActivity());
                goodsView.initGoods(decorationData.getRemote_data());
                goodsView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = goodsView.getFirstBg();
                }
                return goodsView;
            //4.限时抢购
            case "U_cpsrush":
                CPSFlashSalesView flashSalesView = new CPSFlashSalesView(getActivity());
                flashSalesView.initFlashSales(decorationData.getRemote_data());
                flashSalesView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = flashSalesView.getFirstBg();
                }
                return flashSalesView;
            //5.间隔
            case "U_blank":
                CPSBlankView blankView = new CPSBlankView(getActivity());
                blankView.initBlank(decorationData.getRemote_data());
                blankView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = blankView.getFirstBg();
                }
                return blankView;
            //6.直线
            case "U_line":
                CPSLineView lineView = new CPSLineView(getActivity());
                lineView.initLine(decorationData.getRemote_data());
                lineView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = lineView.getFirstBg();
                }
                return lineView;
            //7.简单图
            case "U_simplegraph":
                CPSSimpleGraphView simpleGraphView = new CPSSimpleGraphView(getActivity());
                simpleGraphView.initSimpleGraph(decorationData.getRemote_data());
                simpleGraphView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = simpleGraphView.getFirstBg();
                }
                return simpleGraphView;
            //8.商品
            case "U_goodscpslist":
                CPSGoodsListView goodsCPSView = new CPSGoodsListView(getActivity());
                goodsCPSView.initGoods(decorationData.getRemote_data());
                goodsCPSView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = goodsCPSView.getFirstBg();
                }
                return goodsCPSView;
            //9.公告
            case "U_notice":
                CPSNoticeView noticeView = new CPSNoticeView(getActivity());
                noticeView.initNotice(decorationData.getRemote_data());
                noticeView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = noticeView.getFirstBg();
                }
                return noticeView;
            //10.魔方
            case "U_cube":
                CPSCubeView cubeView = new CPSCubeView(getActivity());
                cubeView.initCube(decorationData.getRemote_data());
                cubeView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = cubeView.getFirstBg();
                }
                return cubeView;
            //11.轮播图
            case "U_slideshow":
                CPSSlideshowView slideshowView = new CPSSlideshowView(getActivity());
                slideshowView.initSlideshow(decorationData.getRemote_data());
                slideshowView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = slideshowView.getFirstBg();
                }
                return slideshowView;
            //12.按钮
            case "U_button":
                CPSButtonsView buttonsView = new CPSButtonsView(getActivity());
                buttonsView.initButtons(decorationData.getRemote_data());
                buttonsView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = buttonsView.getFirstBg();
                }
                return buttonsView;
            //13.今日推荐
            case "U_todayrecommend":
                CPSRecommendView recommendView = new CPSRecommendView(getActivity());
                recommendView.initRecommend(decorationData.getRemote_data());
                recommendView.setCpsCallback(cpsCallback);
                if (pos == 0) {
                    firstBg = recommendView.getFirstBg();
                }
                return recommendView;
            //14.悬浮
            case "U_suspendbutton":
                // Built and initialised like the other components, but it never sets firstBg;
                // renderDecorations reads its RemoteData to configure the floating buttons instead
                // of adding it to the header.
                CPSSuspendButtonView suspendButtonView = new CPSSuspendButtonView(getActivity());
                suspendButtonView.initSuspendButton(decorationData.getRemote_data());
                suspendButtonView.setCpsCallback(cpsCallback);
                return suspendButtonView;
        }
        return null;
    }

    @Override
    protected void refreshData() {
        // Reloads the config the same way pull-to-refresh does.
        fetchDecorationConfig();
    }

    private void fetchDecorationConfig() {
        String version = "";
        try {
            // The app's versionName is sent with the request; if the package lookup fails, the
            // version stays an empty string and the request still goes out.
            version = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DecorateApi.getInstance(getContext()).getDecoration(version, new ApiCallback() {
            @Override
            public void onSuccess(String type, YzBaseModel data) {
                // The new JSON is stored before re-rendering, because renderDecorations reads it
                // back from the Yz store.
                yzDataStore.setDecorateInfo(data.data);
                // If the adapter already exists this re-renders the header and notifies the list;
                // otherwise it creates the adapter, and the header renders from the JSON just
                // stored.
                refreshAdapter();
            }

            @Override
            public void onError(int code, String type) {
                // The error's type string is shown as the toast text; onFailure and onFinish do
                // nothing.
                showToast(type);
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setupSuspendButton(RemoteData data) {
        // Size and padding are kept in fields because toggleButtons and layoutChildButtonsAlt read
        // them later, after this config object is gone.
        buttonSize = data.getButton_size();
        buttonPadding = data.getList().getButton_padding();
        layoutSuspendButton(data);
    }

    private void layoutSuspendButton(RemoteData content) {
        // With no child entries the parent button is hidden, and the method returns before
        // touching the child buttons or buttonInfos.
        if (content.getList().getList().isEmpty()) {
            parentBtn.setVisibility(View.GONE);
            return;
        }
        foldImageUrl = content.getList().getFold_button();
        unfoldImageUrl = content.getList().getUnfold_button();

        parentBtn.setVisibility(View.VISIBLE);
        // Starts folded, showing the unfold image with expanded cleared, so the next tap opens the
        // children.
        parentBtn.setImageURI(unfoldImageUrl);
        expanded = false;
        ConstraintLayout.LayoutParams parentParams = (ConstraintLayout.LayoutParams) parentBtn.getLayoutParams();
        parentParams.width = dpToPx(getActivity(), content.getButton_size());
        parentParams.height = dpToPx(getActivity(), content.getButton_size());
        // Any value other than exactly "right" pins the button to the start edge. Both sides
        // anchor to the parent bottom, with the side margin set to buttonPadding dp and the bottom
        // margin to over_bottom dp. Unsetting the opposite horizontal constraint and the top
        // constraint removes any anchoring from an earlier layout or from the XML.
        if (content.getPosition_location().equals("right")) {
            parentParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            parentParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            parentParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            parentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            parentParams.setMargins(0, 0, dpToPx(getActivity(), buttonPadding), dpToPx(getActivity(), content.getOver_bottom()));
        } else {
            parentParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            parentParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            parentParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            parentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            parentParams.setMargins(dpToPx(getActivity(), buttonPadding), 0, 0, dpToPx(getActivity(), content.getOver_bottom()));
        }
        parentBtn.setLayoutParams(parentParams);
        // All four children are hidden and both collections emptied before the loop, so a config
        // with fewer entries does not leave earlier buttons shown or clickable.
        childViews.clear();
        childBtn0.setVisibility(View.GONE);
        childBtn1.setVisibility(View.GONE);
        childBtn2.setVisibility(View.GONE);
        childBtn3.setVisibility(View.GONE);
        buttonInfos.clear();
        for (int i = 0; i < content.getList().getList().size(); i++) {
            buttonInfos.put(i, content.getList().getList().get(i));
            // choose_style "1" always uses the chained layout with an empty position, which hides
            // the parent and spaces the children at once. Otherwise show_style "1" uses the
            // chained layout with the real side, and any other value uses the circular fan.
            // Entries past index 3 are still stored but get no view.
            if (content.getList().getChoose_style().equals("1")) {
                layoutChildButtonsAlt(i, content.getButton_size(), "");
            } else {
                if (content.getList().getShow_style().equals("1")) {
                    layoutChildButtonsAlt(i, content.getButton_size(), content.getPosition_location());
                } else {
                    layoutChildButtons(i, content.getButton_size(), content.getPosition_location());
                }
            }
        }
    }

    // children are placed on a circle around the parent button
    private void layoutChildButtons(int index, int buttonSize, String position) {
        // INVISIBLE rather than GONE keeps the parent taking space in the layout while hidden, so
        // the children still have an anchor.
        parentBtn.setVisibility(TextUtils.isEmpty(position) ? View.INVISIBLE : View.VISIBLE);
        ConstraintLayout.LayoutParams params = null;
        switch (index) {
            case 0:
                childBtn0.setVisibility(View.VISIBLE);
                childBtn0.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn0.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                // Radius 0 stacks the child on the parent's centre; toggleButtons later grows the
                // radius to push it out along its angle.
                params.circleRadius = 0;
                // ConstraintLayout measures circle angles in degrees clockwise from straight up.
                // On the right side the children go to 0, 300, 240 and 180, the mirror of the 0,
                // 60, 120 and 180 used on the left, so the fan opens away from the nearer screen
                // edge.
                params.circleAngle = position.equals("right") ? 0 : 0;
                params.circleConstraint = parentBtn.getId();
                childBtn0.setLayoutParams(params);
                childViews.add(childBtn0);
                break;
            case 1:
                childBtn1.setVisibility(View.VISIBLE);
                childBtn1.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn1.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = 0;
                params.circleAngle = position.equals("right") ? 300 : 60;
                params.circleConstraint = parentBtn.getId();
                childBtn1.setLayoutParams(params);
                childViews.add(childBtn1);
                break;
            case 2:
                childBtn2.setVisibility(View.VISIBLE);
                childBtn2.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn2.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = 0;
                params.circleAngle = position.equals("right") ? 240 : 120;
                params.circleConstraint = parentBtn.getId();
                childBtn2.setLayoutParams(params);
                childViews.add(childBtn2);
                break;
            case 3:
                childBtn3.setVisibility(View.VISIBLE);
                childBtn3.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn3.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = 0;
                params.circleAngle = position.equals("right") ? 180 : 180;
                params.circleConstraint = parentBtn.getId();
                childBtn3.setLayoutParams(params);
                childViews.add(childBtn3);
                break;
            default:
                break;
        }
    }

    // children are chained one after another, each anchored to the previous one
    private void layoutChildButtonsAlt(int index, int buttonSize, String position) {
        // Only child 0 is anchored to the parent here; each later child anchors to the one before
        // it at angle 0, so every radius step places it straight above its predecessor.
        parentBtn.setVisibility(TextUtils.isEmpty(position) ? View.INVISIBLE : View.VISIBLE);
        ConstraintLayout.LayoutParams params = null;
        switch (index) {
            case 0:
                childBtn0.setVisibility(View.VISIBLE);
                childBtn0.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn0.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = TextUtils.isEmpty(position) ? 0 : 0;
                params.circleAngle = 0;
                params.circleConstraint = parentBtn.getId();
                childBtn0.setLayoutParams(params);
                childViews.add(childBtn0);
                break;
            case 1:
                childBtn1.setVisibility(View.VISIBLE);
                childBtn1.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn1.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                // With an empty position (choose_style "1") the chain is spread at once at
                // buttonSize plus buttonPadding dp per step; otherwise it starts collapsed at 0
                // and waits for the toggle animation.
                params.circleRadius = TextUtils.isEmpty(position) ? dpToPx(getActivity(), buttonSize + buttonPadding) : 0;
                params.circleAngle = 0;
                params.circleConstraint = childBtn0.getId();
                childBtn1.setLayoutParams(params);
                childViews.add(childBtn1);
                break;
            case 2:
                childBtn2.setVisibility(View.VISIBLE);
                childBtn2.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn2.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = TextUtils.isEmpty(position) ? dpToPx(getActivity(), buttonSize + buttonPadding) : 0;
                params.circleAngle = 0;
                params.circleConstraint = childBtn1.getId();
                childBtn2.setLayoutParams(params);
                childViews.add(childBtn2);
                break;
            case 3:
                childBtn3.setVisibility(View.VISIBLE);
                childBtn3.setImageURI(Uri.parse((buttonInfos.get(index).getImage())));
                params = (ConstraintLayout.LayoutParams) childBtn3.getLayoutParams();
                params.width = dpToPx(getActivity(), buttonSize);
                params.height = dpToPx(getActivity(), buttonSize);
                params.circleRadius = TextUtils.isEmpty(position) ? dpToPx(getActivity(), buttonSize + buttonPadding) : 0;
                params.circleAngle = 0;
                params.circleConstraint = childBtn2.getId();
                childBtn3.setLayoutParams(params);
                childViews.add(childBtn3);
                break;
            default:
                break;
        }
    }

    private void toggleButtons(boolean expand) {
        parentBtn.setImageURI(expand ? unfoldImageUrl : foldImageUrl);
        // Passing false (folded) animates the radius from 0 up to buttonSize plus buttonPadding
        // and shows the fold image; passing true runs the reverse and restores the unfold image.
        // Example: size 40 dp, padding 8 dp and density 2.0 give 0 to 96 px over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(scaleToPixels(expand ? (buttonSize + buttonPadding) : 0),
                scaleToPixels(expand ? 0 : buttonSize + buttonPadding));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                for (View view : childViews) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    // Every visible child gets the same radius on each frame. In the fan layout
                    // that is the distance from the parent; in the chained layout it is the
                    // distance from the previous child, so the chain's total reach grows with the
                    // number of children.
                    params.circleRadius = (int) animator.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }

    private int scaleToPixels(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Rounds dp times density to pixels; negative inputs are returned unconverted.
        return dp >= 0 ? Math.round(dp * displayMetrics.density) : dp;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each child's id maps to the fixed index under which its entry was stored in buttonInfos.
        switch (view.getId()) {
            case R.id.childBtn0:
                handleButtonAction(0, buttonInfos.get(0));
                break;
            case R.id.childBtn1:
                handleButtonAction(1, buttonInfos.get(1));
                break;
            case R.id.childBtn2:
                handleButtonAction(2, buttonInfos.get(2));
                break;
            case R.id.childBtn3:
                handleButtonAction(3, buttonInfos.get(3));
                break;
        }
    }

    private void handleButtonAction(int position, ButtonInfo info) {
        // A null entry, meaning no config at that index, is ignored. is_minApp selects the action:
        // "1" opens the H5 link, "2" a mini program by gh_id and link, "3" the phone dialer, and
        // "6" an in-app target from app_data; any other value does nothing.
        if (info != null) {
            switch (info.getIs_minApp()) {
                case "1":
                    cpsCallback.onLinkClick(position, info.getH5_link());
                    break;
                case "2":
                    cpsCallback.onMiniProgramClick(position, info.getGh_id(), info.getMinApp_link());
                    break;
                case "3":
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getPhone()));
                    launchActivityWithIntent(intent);
                    break;
                case "6":
                    cpsCallback.onTargetClick(position,
                            info.getApp_data().getTitle(),
                            info.getApp_data().getTarget_type(),
                            info.getApp_data().getNeed_login(),
                            info.getApp_data().getTarget());
                    break;
                default:
                    break;
            }
        }
    }

    public String getFirstBg() {
        return firstBg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The string comparison is exact, so only the literal default "#FFFFFF" skips the status
        // bar update; any other value, even a lowercase spelling of white, is applied.
        if (!firstBg.equals("#FFFFFF")) {
            setStatusBarColor(getFirstBg(), false);
        }
    }
}
