/*
 * Shows a paged, pull-to-refresh list of albums and opens an album when it is tapped. A refresh,
 * or a tap on the empty view, resets pageIndex to 1 and loads page 1. Load-more increments
 * pageIndex first, and a failed load steps it back. Each response is parsed and shows or hides the
 * empty view depending on page and size, and then the adapter's data is either replaced or
 * extended. pageIndex is shared by the listeners, the request callback and refreshAdapter, which
 * reads it after the response arrives to choose between replacing and appending.
 */
package com.rennolix.tjp.fragment.target;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.adapter.album.AlbumAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.AlbumApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumModel;
import com.rennolix.tjp.biyingniao.model.target.TargetType7;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AlbumListFragment extends BaseFragment {
    private String categoryId;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AlbumAdapter albumAdapter;
    private DataEmptyFragment emptyFragment;
    /**
     * Holds only the albums from the latest response. refreshAdapter either hands this list to the
     * adapter or appends its items.
     */
    private List<BynAlbumModel> albums;
    private ObjectMapper converter = new ObjectMapper();
    /**
     * The page to request next, starting at 1. It also tells handleAlbumResponse and
     * refreshAdapter whether a response is a first page.
     */
    protected int pageIndex = 1;
    private Type albumDataType = new TypeToken<BynAlbumDataV3>() {
    }.getType();


    @Override
    public void initData() {
        categoryId = getArguments().getString("2");
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        // requireNonNull throws at once if the fragment has no context, instead of failing later
        // inside ContextCompat.
        headerView.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));

        refreshLayout.setHeaderView(headerView);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListeners() {
        setTitle(TextUtils.isEmpty(categoryId) ? "专辑列表" : categoryId);
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshAlbums(false);
                // finishRefreshing and finishLoadmore are called right after the load is
                // requested. The request callback never touches the refresh layout.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with pages 1 and 2 shown, pageIndex becomes 3 before the request. If
                // the request fails, the callback sets it back to 2, so the next pull asks for
                // page 3 again.
                pageIndex++;
                loadAlbums();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first load happens when the fragment is lazily shown, and it does not show the
        // loading dialog.
        refreshAlbums(false);
    }

    @Override
    public void handleEvent(Object event) {

    }

    /**
     * loading=true shows a loading dialog, which onFinish hides. Either way the page is reset to
     * 1, so the response replaces the list.
     */
    protected void refreshAlbums(boolean loading) {
        if (loading) {
            showLoading("加载中...");
        }
        pageIndex = 1;
        loadAlbums();
    }

    protected void loadAlbums() {
        AlbumApi.getInstance(getContext()).getAlbumList(pageIndex, new BynRequestCallback() {
            @Override
            public void onSuccess(String json, BynBaseModel baseModel) {
                handleAlbumResponse(baseModel.data);
            }

            @Override
            public void onError(int code, String error) {
                // Undoes the increment made by load-more so the failed page is requested again.
                // The page is never decremented below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(error);
            }

            @Override
            public void onFailure(String error) {
                // The same rollback as onError, but without a toast.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                // hideLoading is called here whether or not refreshAlbums showed the dialog.
                hideLoading();
            }

            @Override
            public void onMessage(String data) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    private void handleAlbumResponse(String json) {
        albums = parseAlbums(json);
        fragmentTransaction = fragmentManager.beginTransaction();
        // an empty first page shows the empty view instead of the list
        if (pageIndex == 1) {
            if (albums == null || albums.size() == 0) {
                // The isAdded check stops the same fragment from being added twice, which
                // FragmentManager rejects. If the empty page is already shown, it is left as it
                // is.
                if (!getEmptyView().isAdded()) {
                    // Replaces the parsed list with a fresh empty one before the adapter is built
                    // or refreshed.
                    albums = new ArrayList<>();
                    fragmentTransaction.add(getErrorFrame().getId(), getEmptyView());
                    // commitAllowingStateLoss lets the commit go through even when the response
                    // arrives after the state has been saved, where commit() would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                    setErrorViewVisibility(View.VISIBLE);
                    refreshAdapter();
                }
            } else {
                fragmentTransaction.remove(getEmptyView());
                fragmentTransaction.commitAllowingStateLoss();
                setErrorViewVisibility(View.GONE);
            }
        } else {
            // Any later page, even an empty one, removes the empty view and shows the list.
            fragmentTransaction.remove(getEmptyView());
            fragmentTransaction.commitAllowingStateLoss();
            setErrorViewVisibility(View.GONE);
        }
        refreshAdapter();
    }

    protected List<BynAlbumModel> parseAlbums(String json) {
        List<BynAlbumModel> albums;
        // Parses with the BynAlbumDataV3 type captured by the TypeToken field. A missing data
        // field becomes an empty list.
        BynAlbumDataV3 bynHistoryDataV1 = gson.fromJson(json, albumDataType);
        if (bynHistoryDataV1.getData() == null) {
            albums = new ArrayList<>();
        } else {
            albums = bynHistoryDataV1.getData();
        }
        return albums;
    }

    private AlbumAdapter.AlbumClickListener albumClickListener = new AlbumAdapter.AlbumClickListener() {
        @Override
        public void onAlbumClick(int position, BynAlbumModel albumModel) {
            // Builds a TargetType7 that holds only the album id. The extras put it under key "1"
            // and the title under key "2", the same keys AlbumGoodsFragment.initData reads, with
            // key "0" set to 7.
            TargetType7 targetType7 = new TargetType7();
            targetType7.setId(albumModel.getId());
            converter.convertValue(targetType7, Object.class);
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("0", 7);
            responseMap.put("1", targetType7);
            responseMap.put("2", albumModel.getTitle());
            launchActivityWithExtras(TargetActivity.class, false, responseMap);
        }
    };

    /**
     * The first call creates the adapter around albums. Later calls append on pages after 1 and
     * replace on page 1. Example: page 2 returning 10 albums makes 10 addItem calls, then one full
     * notifyDataSetChanged.
     */
    private void refreshAdapter() {
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(getContext(), albums, albumClickListener);
            recyclerView.setAdapter(albumAdapter);
        } else {
            if (pageIndex > 1) {
                for (BynAlbumModel albumModel : albums) {
                    albumAdapter.addItem(albumModel);
                }
            } else {
                albumAdapter.setData(albums);
            }
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created once and then reused, so the isAdded check in handleAlbumResponse always sees the
     * same instance. Key "0" is the image and key "1" the message shown.
     */
    private BaseToolbarFragment getEmptyView() {
        if (emptyFragment == null) {
            emptyFragment = new DataEmptyFragment();
            Bundle args = new Bundle();
            args.putInt("0", R.drawable.data_null);
            args.putString("1", "很遗憾，没有专辑");
            emptyFragment.setArguments(args);
            emptyFragment.setEmptyClickListener(emptyListener);
        }
        return emptyFragment;
    }

    private DataEmptyFragment.EmptyClickListener emptyListener = new DataEmptyFragment.EmptyClickListener() {
        @Override
        public void onEmptyClick() {
            // Resets to page 1 and reloads with the loading dialog shown, so a tap on the empty
            // page retries the first page.
            pageIndex = 1;
            refreshAlbums(true);
        }
    };


    public boolean isEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.target_album_list_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}
