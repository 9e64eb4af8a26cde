/*
 * Card for the product currently being explained in the live room. showGoods fills the cover image
 * and price from a YzGoodsModel. Tapping the cover opens that product's page in WebActivity, and
 * the close button notifies an ExplainGoodsListener. The cover click reads the model stored by
 * showGoods, so taps made before any showGoods call do nothing.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.model.goods.YzGoodsModel;

import java.util.HashMap;
import java.util.Map;

public class WatchExplainGoodsFragment extends BaseFragment {
    /**
     * Last model passed to showGoods; it stays null until the first call.
     */
    private YzGoodsModel goods;
    private SimpleDraweeView goodsCover;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private ImageButton closeButton;
    private ExplainGoodsListener explainListener;

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        goodsCover=parent.findViewById(R.id.goodsCoverImg);
        goodsTitle=parent.findViewById(R.id.goodsTitle);
        goodsPrice=parent.findViewById(R.id.goodsPrice);
        closeButton=parent.findViewById(R.id.closeBtn);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initParams() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the close tap is ignored.
                if(explainListener!=null){
                    explainListener.onClose();
                }
            }
        });

        goodsCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goods!=null){
                    // The URL comes from a format string resource filled with the domain resource,
                    // the goods id and another resource string.
                    String url= String.format(getResources().getString(R.string.yz_goods_info_original_url),
                            getResources().getString(R.string.yz_domain), goods.getGoods_id(), getResources().getString(R.string.yz_i));
                    // WebActivity receives the URL as extra "0" and the page title "讲解商品" as extra
                    // "1".
                    Map map = new HashMap<>();
                    map.put("0", url);
                    map.put("1","讲解商品");
                    launchActivityWithExtras(WebActivity.class,false,map);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void showGoods(YzGoodsModel goodsModel) {
        this.goods=goodsModel;
        goodsCover.setImageURI(Uri.parse(goods.getImage()));
        goodsPrice.setText("¥"+goodsModel.getPrice());
    }

    /**
     * Lets the host react when the user dismisses the card.
     */
    public interface ExplainGoodsListener{
        void onClose();
    }

    public void setExplainListener(ExplainGoodsListener explainListener) {
        this.explainListener = explainListener;
    }

    @Override
    public void handleEvent(Object event) {

    }


    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_explain_goods_fragment;
    }
}
