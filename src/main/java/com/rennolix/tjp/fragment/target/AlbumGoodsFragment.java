/*
 * Hosts a GoodsAlbumFragment for one album inside R.id.mainView, under a titled toolbar with a
 * back button. initData turns the serialized target in argument key "1" into a TargetType7 and
 * packs the child's arguments. bindView must run after initData, since it hands those arguments to
 * the new child. The same layout is used by the other target host fragments in this package.
 */
package com.rennolix.tjp.fragment.target;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.target.TargetType7;
import com.rennolix.tjp.fragment.goods.GoodsAlbumFragment;

public class AlbumGoodsFragment extends BaseFragment {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private int albumType;
    private String albumId;
    private GoodsAlbumFragment goodsAlbumFragment;
    /**
     * Arguments for the child list: key "0" holds the album type and key "1" the album id, both
     * set in initData.
     */
    private Bundle arguments = new Bundle();
    private TargetType7 albumTarget;
    private Object rawData;
    private GoodsAlbumFragment.AlbumLoadListener albumLoadListener = new GoodsAlbumFragment.AlbumLoadListener() {
        @Override
        public void onAlbumLoaded(BynAlbumGoodsDataV3 albumData) {

        }
    };
    private String titleText3;

    @Override
    public void initData() {
        rawData = getArguments().getSerializable("1");
        // Jackson's convertValue maps the raw serialized object onto TargetType7 by property
        // names, so the argument need not already be of that class.
        albumTarget = new ObjectMapper().convertValue(rawData, TargetType7.class);
        titleText3 = getArguments().getString("2");
        albumType = 4;
        albumId = albumTarget.getId();
        arguments.putInt("0", albumType);
        arguments.putString("1", albumId);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        // A restored instance already holds the album list, which gets the listener instead.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            goodsAlbumFragment = (GoodsAlbumFragment) fragmentManager.findFragmentById(R.id.mainView);
            goodsAlbumFragment.setAlbumLoadListener(albumLoadListener);
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        goodsAlbumFragment = new GoodsAlbumFragment();
        goodsAlbumFragment.setArguments(arguments);
        goodsAlbumFragment.setAlbumLoadListener(albumLoadListener);
        fragmentTransaction.add(R.id.mainView, goodsAlbumFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initListeners() {
        // Falls back to the fixed album title when argument key "2" is missing or empty.
        setTitle(TextUtils.isEmpty(titleText3) ? "专辑" : titleText3);
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The status bar is set on the first lazy load and again on every resume, so it is
        // reapplied after the user returns from another screen.
        setStatusBar(0, getContentView(), true);
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar(0, getContentView(), true);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.target_cost_effective_goods_fragment;
    }
}
