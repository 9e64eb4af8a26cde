/*
 * Lets the user pick product images and save them to the device. The extras name the goods and
 * list its image URLs, and a promotion request for the goods link must succeed before the
 * three-column grid gets its adapter. The select-all and save buttons act only on that adapter.
 * Saving queues one parallel download per checked image and hands each finished file to the
 * gallery by its grid index. It counts outstanding downloads so that a single success toast
 * appears once a run ends with no error.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.share.ShareImageAdapter;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.net.api.goods.BynRequestBuilder;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynPromotionModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsImgActivity extends BaseActivity {
    private String goodsId;
    private int goodsType;
    private String shareUrl;
    private TextView itemCountText;
    private TextView itemSizeText;
    private TextView selectAllBtn;
    private RecyclerView imageRecyclerView;
    private List<String> imageUrls;
    private ShareImageAdapter imageAdapter;
    private Button saveImgBtn;
    private ImageButton closeBtn;
    private BynGoodsDetailModelV3 goodsDetail;
    private BynPromotionModel promotionModel;
    /**
     * Downloads started but not yet reported done; a save run started while another is in flight
     * adds to the same count, so both share one success toast.
     */
    private int pendingDownloads;
    /**
     * Set by any error in the current run and cleared only when a new run starts with nothing
     * pending.
     */
    private boolean downloadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are keyed "0" to "4" (type, id, share link, image URLs, detail model), and the
        // type defaults to 1. They are read before super.onCreate so that any setup the base class
        // runs from it already sees them.
        goodsType = getIntent().getIntExtra("0", 1);
        goodsId = getIntent().getStringExtra("1");
        shareUrl = getIntent().getStringExtra("2");
        imageUrls = getIntent().getStringArrayListExtra("3");
        goodsDetail = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("4");

        super.onCreate(savedInstanceState);
        // Started after super.onCreate; its success path fills the grid and labels that initViews
        // looks up.
        loadGoodsDetail();

    }

    @Override
    public void initData() {
        setContentView(R.layout.goods_img_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        // Zero decor padding plus match-parent width, wrap-content height and centre gravity make
        // the window span the screen width and only as tall as its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Touches outside the window leave it open; the close button is the way out.
        setFinishOnTouchOutside(false);

        itemCountText = findViewById(R.id.itemCount);
        itemSizeText = findViewById(R.id.itemCountSize);
        selectAllBtn = findViewById(R.id.allSelectBtn);

        imageRecyclerView = findViewById(R.id.goodsImgRecyclerView);

        // Three images per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        imageRecyclerView.setLayoutManager(layoutManager);

        saveImgBtn = findViewById(R.id.saveImgBtn);
        closeBtn = findViewById(R.id.closeBtn);
    }

    @Override
    public void initListeners() {
        saveImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedImages();
            }
        });

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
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
        return false;
    }

    /**
     * Requests the promotion link for this goods with the detail model and the URL from
     * getGoodsUrl. Only onSuccess builds the adapter, so after an error or a login redirect the
     * grid stays empty, select-all does nothing and save only shows its prompt.
     */
    private void loadGoodsDetail() {
        showLoading("获取中...");
        BynRequestBuilder.getInstance(this).requestPromotion(goodsDetail, getGoodsUrl(), new BynRequestCallback() {
            @Override
            public void onSuccess(String code, BynBaseModel data) {
                // The payload's data string is parsed with the inherited gson instance.
                promotionModel = gson.fromJson(data.data, BynPromotionModel.class);
                setupAdapter();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onNeedLogin() {
                launchActivity(getLoginActivityClass());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    public String getGoodsUrl() {
        String url = "";
        // -1 and 1 build the goods page URL, 2 and 3 use the coupon link, any other type gets none
        switch (goodsType) {
            case -1:
            case 1:
                // Format arguments in order: the yz_domain and yz_i strings, the goods id, the
                // literal 1 and the member id.
                url = String.format(getResources().getString(R.string.yz_goods_info_url),
                        getResources().getString(R.string.yz_domain),
                        getResources().getString(R.string.yz_i),
                        goodsId, 1, getMemberId());
                break;
            case 2:
                url = goodsDetail.getCoupon_click_url();
                break;
            case 3:
                url = goodsDetail.getCoupon_click_url();
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * The adapter gets the image URLs, the promotion link and the tap listener. The size label
     * shows the adapter's item count, while the count label shows only checked items.
     */
    private void setupAdapter() {
        imageAdapter = new ShareImageAdapter(this, imageUrls, promotionModel.getPromotion_url(), adapterListener);
        imageRecyclerView.setAdapter(imageAdapter);

        int sizeOfList = imageAdapter.getItemCount();
        itemSizeText.setText(String.valueOf(sizeOfList));
    }

    /**
     * Checks every image, redraws the grid and refreshes the checked count; before the promotion
     * load succeeds there is no adapter and the tap is ignored.
     */
    private void selectAll() {
        if (imageAdapter != null) {
            imageAdapter.setAllChecked(true);
            imageAdapter.notifyDataSetChanged();
            updateItemCount();
        }
    }

    private void updateItemCount() {
        if (imageAdapter != null) {
            itemCountText.setText(String.valueOf(imageAdapter.countChecked(true)));
        }
    }

    private void saveSelectedImages() {
        // With no adapter or nothing checked, a toast asks the user to pick images and no download
        // starts.
        if (imageAdapter == null || imageAdapter != null && imageAdapter.countChecked(true) == 0) {
            showToast("请选择要保存的图片");
        } else {
            downloadSelectedImages();
        }
    }

    private void downloadSelectedImages() {
        // the adapter only exists once the promotion data has loaded
        if (imageAdapter == null) {
            return;
        }
        // An empty save directory ends the save silently.
        String saveDir = getImageSavePath();
        if (TextUtils.isEmpty(saveDir)) {
            return;
        }
        // Every task in this queue reports to downloadListener2, which drives the pending count.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener2);
        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (int i = 0; i < imageAdapter.getCheckedStates().size(); i++) {
            if (imageAdapter.getCheckedStates().get(i)) {
                // The target file is saveDir, a slash, then a name and an extension both derived
                // from the image URL.
                String path = saveDir + "/" + buildFileName(imageAdapter.getUrl(i)) + getFileExtension(imageAdapter.getUrl(i));
                // The tag is the adapter position, which completed reads back so
                // saveImageToGallery knows which image the file is; setPath's false marks the path
                // as a file rather than a directory.
                tasks.add(FileDownloader.getImpl().create(imageAdapter.getUrl(i)).setTag(i).setPath(path, false));
            }
        }

        // The failure flag is cleared only when nothing is pending. Example: three checked images
        // give a count of 3; if one errors, the flag stays true after the other two complete, so
        // no success toast appears when the count reaches 0.
        if (pendingDownloads == 0) {
            downloadFailed = false;
        }
        pendingDownloads += tasks.size();
        // Each task gets one automatic retry, and downloadTogether runs the tasks in parallel
        // rather than one after another.
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Called once for each finished task. The success toast shows only when the last outstanding
     * task ends and no task in the run failed.
     */
    private void onDownloadFinished(boolean failed) {
        if (failed) {
            downloadFailed = true;
        }
        pendingDownloads--;
        if (pendingDownloads == 0 && !downloadFailed) {
            showToast("保存成功");
        }
    }

    /**
     * A tap flips that image's check state and refreshes the checked-count label.
     */
    private ShareImageAdapter.OnItemClickListener adapterListener = new ShareImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String url) {
            imageAdapter.toggleChecked(position);
            updateItemCount();
        }
    };

    /**
     * completed, error and warn each end a task through onDownloadFinished; the other callbacks
     * leave the count alone.
     */
    private FileDownloadListener downloadListener2 = new FileDownloadListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            int index = (int) task.getTag();
            // The file is handed to the gallery before the task is counted as done.
            saveImageToGallery(task.getPath(), index);
            onDownloadFinished(false);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int index = (int) task.getTag();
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
        protected void error(BaseDownloadTask task, Throwable e) {
            // Each failing task shows its own toast with the exception message and marks the run
            // as failed.
            showToast("error=" + e.getMessage());
            onDownloadFinished(true);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("warn");
            // A warn ending counts as finished without failure.
            onDownloadFinished(false);
        }
    };
}
