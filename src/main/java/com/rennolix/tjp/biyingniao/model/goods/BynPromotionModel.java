package com.rennolix.tjp.biyingniao.model.goods;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynPromotionModel {
    private String promotion_url;

    public String getPromotion_url() {
        return promotion_url;
    }
}
