/*
 * Goods list panel for the watch screen. loadGoods fetches the room's products through
 * YzApiRequest, using the room id from the hosting WatchInfoActivity. A progress bar shows while
 * the request runs, and the results fill a RecyclerView through GoodsAdapter. Tapping an item
 * opens its page in WebActivity, and the title bar's close button calls GoodsListener.onBack.
 * loadGoods needs initData and bindView to have run, because it reads infoActivity and the bound
 * views.
 */
package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.adapter.GoodsAdapter;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.bean.GoodsItem;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchGoodsFragment extends BaseFragment {
    private WatchInfoActivity infoActivity;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private GoodsAdapter goodsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Latest list parsed from the API; refreshList replaces null with an empty list before handing
     * it to the adapter.
     */
    private List<GoodsItem> goodsList;
    private GoodsListener listener;

    /**
     * The generic type is captured through a TypeToken so Gson builds a List<GoodsItem> instead of
     * a list of untyped maps.
     */
    private Type goodsListType = new TypeToken<List<GoodsItem>>() {
    }.getType();

    @Override
    public void initData() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        infoActivity=(WatchInfoActivity) getActivity();
    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        progressBar=parent.findViewById(R.id.progressBar);
        recyclerView=parent.findViewById(R.id.recyclerView);
        layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);



    }

    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is dereferenced on tap, so setListener must be called before the user
                // can close the panel.
                assert listener != null;
                listener.onBack();
            }
        });
    }

    @Override
    public void initListeners() {
        setTitle("商品");
    }

    @Override
    public void handleEvent(Object event) {

    }

    public void loadGoods() {
        // The list is hidden while the request runs; onFinish shows it again and hides the
        // progress bar.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        YzApiRequest.getInstance(getContext())
                .getLiveGoods(infoActivity.getRoomId(),  new ApiCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // An API error only shows its message; the existing list is left
                        // untouched.
                        showToast(msg);
                    }

                    @Override
                    public void onFailure(String url) {
                    }

                    @Override
                    public void onSuccess(String cmd, YzBaseModel model) {
                        // If parsing yields null, refreshList substitutes an empty list, so the
                        // panel shows no rows instead of failing.
                        goodsList = gson.fromJson(model.data, goodsListType);
                        refreshList();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView. Later calls hand the
     * new list to the existing adapter and redraw every row.
     */
    private void refreshList(){
        if(goodsList==null){
            goodsList=new ArrayList<>();
        }
        if(goodsAdapter==null){
            goodsAdapter=new GoodsAdapter(getContext(),goodsList,goodsClickListener);
            recyclerView.setAdapter(goodsAdapter);
        }else {
            goodsAdapter.setGoodsList(goodsList);
            goodsAdapter.notifyDataSetChanged();
        }

    }

    private GoodsAdapter.GoodsClickListener goodsClickListener = new GoodsAdapter.GoodsClickListener() {
        @Override
        public void onItemClick(int position, GoodsItem goodsItem) {

            // Builds the same kind of product URL as the explain card: a format resource filled
            // with the domain, the item's goods id and a second resource. The item's title becomes
            // extra "1" for WebActivity.
            String url = String.format(getResources().getString(R.string.yz_goods_info_original_url),
                    getResources().getString(R.string.yz_domain), goodsItem.getGoodsId(), getResources().getString(R.string.yz_i));
            Map map = new HashMap<>();
            map.put("0", url);
            map.put("1", goodsItem.getTitle());
            launchActivityWithExtras(WebActivity.class, false, map);
        }
    };

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_goods_fragment;
    }

    /**
     * Lets the host close the panel when the title bar's left button is tapped.
     */
    public interface GoodsListener {
        void onBack();
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
    }
}
