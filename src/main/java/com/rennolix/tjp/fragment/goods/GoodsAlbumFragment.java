/*
 * Shows an album's goods as a single-column list under a header that holds the album cover. Each
 * response goes through parseGoods, which stores the album record in albumData, hands it to an
 * optional AlbumLoadListener, and returns the goods. createHeaderView then reads the cover from
 * that stored record, so a parse has to happen before the header is built. Requests go out only
 * when the request type is 4.
 */
package com.rennolix.tjp.fragment.goods;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.biyingniao.api.goods.request.AlbumApi;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumGoodsDataDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsAlbumFragment extends GoodsListFragment {
    /**
     * Gson needs this captured generic Type to decode the response wrapper, whose getData() yields
     * the album record.
     */
    private Type albumType = new TypeToken<BynAlbumGoodsDataDataV3>() {
    }.getType();

    private BynAlbumGoodsDataV3 albumData;

    private DisplayMetrics displayMetrics;
    private float screenWidth;
    private float screenHeight2;
    /**
     * Cover height as a fraction of screen width; it is public and static, so a change affects
     * every header built afterwards.
     */
    public static double COVER_RATIO = 0.4;

    private float coverHeight;
    private AlbumLoadListener albumLoadListener;

    @Override
    protected List<BynGoodsModelV3> parseGoods(String data) {
        // The stored album is replaced on every parse, so the listener and the header see the
        // latest response.
        albumData = ((BynAlbumGoodsDataDataV3) gson.fromJson(data, albumType)).getData();

        if (albumLoadListener != null) {
            albumLoadListener.onAlbumLoaded(albumData);
        }
        // A missing details list becomes an empty list, so callers never receive null goods.
        return albumData.getDetails() == null ? new ArrayList<BynGoodsModelV3>() : albumData.getDetails();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_view_album;
    }

    @Override
    protected View createHeaderView() {
        super.createHeaderView();
        coverView = (SimpleDraweeView) headerView.findViewById(R.id.albumCover);
        // albumData is assigned only in parseGoods, so it must have run before this point.
        if (!TextUtils.isEmpty(albumData.getCover())) {
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight2 = displayMetrics.heightPixels;
            // For example, a 1080-pixel-wide screen gives 1080 × 0.4 = 432 pixels of cover height.
            coverHeight = (float) (screenWidth * COVER_RATIO);
            coverView.setVisibility(View.VISIBLE);
            coverView.setImageURI(Uri.parse(albumData.getCover()));
            // -1 is MATCH_PARENT, so the cover spans the full width at the computed height.
            coverView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (coverHeight)));
        } else {
            // With an empty or null cover URL the view is GONE and takes no space in the header.
            coverView.setVisibility(View.GONE);
        }
        return headerView;
    }

    // 查询专辑商品
    @Override
    public void requestGoods() {
        // Only request type 4 queries albums, and any other type sends nothing.
        if (requestType == 4) {
            AlbumApi.getInstance(getContext()).request(searchKeyword, pageIndex, currentFilter, this);
        }
    }

    private void loadPage(int page) {
        // Sends the same query as requestGoods plus an explicit page argument, and again only for
        // type 4.
        if (requestType == 4)
            AlbumApi.getInstance(getContext()).request(searchKeyword, pageIndex, currentFilter, page, this);
    }

    public void setAlbumLoadListener(AlbumLoadListener albumLoadListener) {
        this.albumLoadListener = albumLoadListener;
    }

    SimpleDraweeView coverView;

    @Override
    public void onFilterTypeChanged(int filterType) {
        super.onFilterTypeChanged(filterType);
        // After the base handling runs, the current page is loaded again.
        loadPage(pageIndex);
    }

    /**
     * Called from parseGoods on each parse with the freshly decoded album.
     */
    public interface AlbumLoadListener {
        void onAlbumLoaded(BynAlbumGoodsDataV3 albumData);
    }
}
