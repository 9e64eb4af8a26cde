/*
 * Shows a goods share screen with option chips, a text preview and an image grid, and saves the
 * chosen images. initData reads the goods detail under key "0" and bindView sets up a vertical
 * list, hiding the two share buttons when wx_app_id is empty. initListeners calls the
 * initShareOptions hook and then loadPromotion, whose success stores the promotion and builds a
 * list whose header holds the chips and images. Toggling a chip calls buildShareText, which
 * subclasses override, and toggling an image updates the count. The share buttons download the
 * checked images with FileDownloader and copy the text, and the two weChat buttons then launch an
 * external app.
 */
package com.rennolix.tjp.fragment.share;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.rennolix.tjp.adapter.goods.GoodsCardAdapter;
import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.share.ShareBankAdapter;
import com.rennolix.tjp.share.ShareBankItemStyle;
import com.rennolix.tjp.share.ShareImageAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.net.api.goods.BynRequestBuilder;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynPromotionModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class ShareGoodsFragment extends BaseFragment implements View.OnClickListener {

    private ShareGoodsActivity shareActivity;

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsCardAdapter goodsAdapter;//商品详情适配器

    private LinearLayout weChatLayout;
    private LinearLayout shareMomentsLayout;
    private LinearLayout shareLocalLayout;
    /**
     * Its getImages list fills the image grid, so subclasses that read their own model still need
     * this argument under key "0".
     */
    private BynGoodsDetailModelV3 goodsDetail;
    /**
     * Stays null until loadPromotion succeeds; setupGoodsAdapter reads it, so the header must not
     * be built before then.
     */
    private BynPromotionModel promotion;

    //header
    View headerView;
    /**
     * These header views are package-private so that JdShareFragment, in the same package, can
     * read recommendAdapter and write recommendInfoText.
     */
    ConstraintLayout recommendLayout;
    TextView copyButton;
    RecyclerView recommendRecycler;
    ShareBankAdapter recommendAdapter;
    TextView recommendInfoText;

    TextView selectAllButton;
    TextView itemCountText;
    TextView itemCountSizeText;
    ShareImageAdapter imageSelectAdapter;
    RecyclerView goodsImageRecycler;

    /**
     * Filled by the initShareOptions override; ShareBankAdapter is built on this same list.
     */
    protected List<String> recommendTexts = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.share_fragment;
    }

    @Override
    public void initData() {
        goodsDetail = (BynGoodsDetailModelV3) getArguments().getSerializable("0");
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Refresh and load-more are off, so the layout only wraps the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //底部分享
        weChatLayout = view.findViewById(R.id.weChatBtn);
        shareMomentsLayout = view.findViewById(R.id.shareWeChatPyqBtn);
        shareLocalLayout = view.findViewById(R.id.shareLocalBtn);
        //根据微信id是否返回显示隐藏分享按钮
        if (TextUtils.isEmpty(getResources().getString(R.string.wx_app_id))) {
            shareMomentsLayout.setVisibility(View.INVISIBLE);
            weChatLayout.setVisibility(View.INVISIBLE);
        } else {
            shareMomentsLayout.setVisibility(View.VISIBLE);
            weChatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initParams() {
        weChatLayout.setOnClickListener(this);
        shareMomentsLayout.setOnClickListener(this);
        shareLocalLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Must be set before loadPromotion, which reads the goods model from it.
        shareActivity = (ShareGoodsActivity) getActivity();
        // Options are added before the request so that setupRecommendAdapter, which runs only
        // after a successful response, sees the full list.
        initShareOptions();
        loadPromotion();
    }

    //请求推广链接数据
    private void loadPromotion() {

        showLoading("");

        BynRequestBuilder.getInstance(getContext())
                .requestPromotion(shareActivity.getGoodsModel(), getShareUrl(), new BynRequestCallback() {
                    @Override
                    public void onSuccess(String requestFrom, BynBaseModel baseModel) {
                        promotion = gson.fromJson(baseModel.data, BynPromotionModel.class);
                        // The list and header are built only on success; after a failure
                        // imageSelectAdapter stays null, and the save paths check for that.
                        setupGoodsList();

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        showToast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onNeedLogin() {
                        // A login-required response sends the user to the login screen instead of
                        // showing a toast.
                        startActivity(getLoginIntent());
                    }

                    @Override
                    public void onStart(String requestFrom) {

                    }
                });
    }

    /**
     * 初始化商品详情列表
     */
    private void setupGoodsList() {
        // Both branches pass an empty list, so the header carries all visible content.
        ArrayList<BynGoodsModelV3> searchDatas = new ArrayList<BynGoodsModelV3>();
        // The header wrapper is created only on the first call; later calls just swap the data and
        // do not rebuild the header adapters.
        if (goodsAdapter == null) {
            // 初始化adapter
            goodsAdapter = new GoodsCardAdapter(getContext(), searchDatas, null);

            //添加headerview
            HeaderWrapperAdapter mWrapperAdapter = new HeaderWrapperAdapter(goodsAdapter);
            mWrapperAdapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(mWrapperAdapter);
        } else {
            //非第一次初始化
            goodsAdapter.setData(searchDatas);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private View createHeaderView() {
        // The inflated header and its listeners are kept, but both adapters are recreated on every
        // call below.
        if (headerView == null) {
            headerView = LinearLayout.inflate(getContext(), R.layout.share_hader_view, null);
            headerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recommendLayout = headerView.findViewById(R.id.recommendLin);
            copyButton = headerView.findViewById(R.id.copyBtn);
            recommendRecycler = headerView.findViewById(R.id.recommendRecyclerView);
            recommendInfoText = headerView.findViewById(R.id.recommendInfo);

            LinearLayoutManager lin = new LinearLayoutManager(getContext());
            lin.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendRecycler.setLayoutManager(lin);
            recommendRecycler.addItemDecoration(new ShareBankItemStyle(getContext()));

            selectAllButton = headerView.findViewById(R.id.allSelectBtn);
            itemCountText = headerView.findViewById(R.id.itemCount);
            itemCountSizeText = headerView.findViewById(R.id.itemCountSize);

            goodsImageRecycler = headerView.findViewById(R.id.goodsImgRecyclerView);

            // Three image columns.
            GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(), 3);
            gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            goodsImageRecycler.setLayoutManager(gridlayoutManager);

            //事件
            recommendInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyRecommendText();
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyRecommendText();
                }
            });
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's current label picks the action, and updateSelectionCount
                    // rewrites the label from whether every image is checked, so label and action
                    // stay in step.
                    if (selectAllButton.getText().toString().trim().equals("")) {

                        selectAllGoods();
                    } else {
                        deselectAllGoods();
                    }
                }
            });
        }
        setupRecommendAdapter();
        setupGoodsAdapter();
        return headerView;
    }

    /**
     * Empty in this class; subclasses override it to write recommendInfoText from the checked
     * options.
     */
    public void buildShareText() {

    }

    private void setupRecommendAdapter() {
        // The preview text is rebuilt right after the adapter is set so it matches the adapter's
        // initial checked states.
        recommendAdapter = new ShareBankAdapter(getContext(), recommendTexts, recommendListener);
        recommendRecycler.setAdapter(recommendAdapter);
        buildShareText();
    }

    private ShareBankAdapter.OnItemClickListener recommendListener = new ShareBankAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String value) {
            // Toggles by option text rather than position, matching the text keys that
            // buildShareText looks up.
            recommendAdapter.toggleChecked(value);
            buildShareText();
        }
    };

    private void setupGoodsAdapter() {
        // promotion must be non-null here, which holds because this runs only from the success
        // path of loadPromotion.
        imageSelectAdapter = new ShareImageAdapter(getContext(), goodsDetail.getImages(), promotion.getPromotion_url(), imageListener);
        goodsImageRecycler.setAdapter(imageSelectAdapter);

        // Shows the total image count; the checked count goes to itemCountText.
        itemCountSizeText.setText(String.valueOf(imageSelectAdapter.getItemCount()));
    }

    private ShareImageAdapter.OnItemClickListener imageListener = new ShareImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String text) {
            // Toggles by position, the index that saveSelectedImages later reads from
            // getCheckedStates.
            imageSelectAdapter.toggleChecked(position);
            updateSelectionCount();
        }
    };

    // 全选所有商品图片
    private void selectAllGoods() {
        if (imageSelectAdapter != null) {
            imageSelectAdapter.setAllChecked(true);
            imageSelectAdapter.notifyDataSetChanged();
            updateSelectionCount();
        }
    }

    // 取消全选所有商品图片
    private void deselectAllGoods() {
        if (imageSelectAdapter != null) {
            imageSelectAdapter.setAllChecked(false);
            imageSelectAdapter.notifyDataSetChanged();
            updateSelectionCount();
        }
    }

    // 更新选择计数显示
    private void updateSelectionCount() {
        if (imageSelectAdapter != null) {
            // Shows how many images are currently checked.
            itemCountText.setText(String.valueOf(imageSelectAdapter.countChecked(true)));
        }
        // The label is switched to the deselect action only when every image is checked.
        selectAllButton.setText(imageSelectAdapter.countChecked(true) == imageSelectAdapter.getItemCount() ? "" : "");
    }

    // 复制推荐文案到剪贴板
    private void copyRecommendText() {
        // The toast shows only when copyToClipboard reports success.
        if (BynUtils.copyToClipboard(getContext(), recommendInfoText.getText().toString().trim())) {
            showToast("");
        }
    }

    // 保存选中的图片到本地
    private void saveSelectedImages() {
        if (imageSelectAdapter == null) {
            showToast("");
            return;
        }
        // An empty directory ends the save silently, with no toast.
        String imageDir = getImageDir();
        if (TextUtils.isEmpty(imageDir)) {
            return;
        }

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // Each checked index gets its own task, and the index is stored as the tag. The file name
        // is built from the image URL plus its extension inside imageDir.
        for (int i = 0; i < imageSelectAdapter.getCheckedStates().size(); i++) {
            if (imageSelectAdapter.getCheckedStates().get(i)) {
                String filePath = imageDir + "/" + buildFileName(imageSelectAdapter.getUrl(i)) + getFileExtension(imageSelectAdapter.getUrl(i));
                // The false argument tells FileDownloader that the path names a file, not a
                // directory.
                BaseDownloadTask task = FileDownloader.getImpl().create(imageSelectAdapter.getUrl(i)).setTag(Integer.valueOf(i)).setPath(filePath, false
                        );
                tasks.add(task);
            }
        }
        // Each task is retried once, all tasks run in parallel, and nothing downloads until start
        // is called.
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    private FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        protected void completed(BaseDownloadTask task) {
            // Each finished file is copied to the gallery on its own, so a partial failure still
            // saves the other images.
            copyImageToGallery(task.getPath());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Each failed task shows its own toast with the exception message.
            showToast("error=" + e.getMessage());

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int id = (Integer) task.getTag();
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("pending");

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("paused");

        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("warn");

        }


    };

    /**
     * Subclasses override this; the base value is used only when no override exists.
     */
    public String getShareUrl() {
        return "https://baidu.com";
    }

    /**
     * The sharer's member id, the mid parameter of the Yunzhong goods link.
     */
    protected String getShareParam() {
        return String.valueOf(getMemberId());
    }


    @Override
    public void handleEvent(Object event) {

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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The local button only saves; either share button also launches the external app, but
        // only when trySaveImages reports that a save was queued.
        switch (v.getId()) {
            case R.id.shareLocalBtn:
                trySaveImages();
                break;
            case R.id.shareWeChatPyqBtn:
            case R.id.weChatBtn:
                if (trySaveImages()) {
                    shareToWeChat();
                }
                break;
        }
    }

    public void initShareOptions() {

    }

    // 尝试保存图片，返回是否成功
    private boolean trySaveImages() {
        // 检查是否有选中的图片
        if (imageSelectAdapter == null || (imageSelectAdapter != null && imageSelectAdapter.countChecked(true) == 0)) {
            showToast("\u8bf7\u9009\u62e9\u8981\u4fdd\u5b58\u7684\u56fe\u7247");
            return false;
        }
        // 保存图片逻辑
        saveSelectedImages();
        copyRecommendText();
        showToast("");
        return true;
    }

    // 打开微信
    private void shareToWeChat() {
        ComponentName componentName;
        Intent intent = new Intent();
        // An explicit component targets the launcher activity of that package directly.
        componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");//微信
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK opens the target app in its own task rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        startActivity(intent);
    }
}
