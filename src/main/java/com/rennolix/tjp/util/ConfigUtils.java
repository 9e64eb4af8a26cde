/*
 * Static helpers that branch on which account backend the build uses, chosen by the byn_login
 * string resource. They answer login state, the user's recommend code, the account id and reward
 * figures from the matching store. They also read channel lists from array resources. Prices are
 * stored as integer hundredths and formatted with a yuan sign before the number or the configured
 * ratio name after it.
 */
package com.rennolix.tjp.util;

import android.content.Context;
import android.text.TextUtils;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BiyingniaoOrderStore;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.yunzhong.YunzhongOrderStore;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigUtils {
    public static Boolean isNotLoggedIn(Context context){
        // A null or empty token counts as not logged in.
        if (TextUtils.isEmpty(BiyingniaoSessionManager.getInstance(context).getToken())){
            return true;
        }
        return false;
    }
    public static Boolean isBynLogin(Context context){
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other resource
        // text, including an empty one, gives false.
        return Boolean.parseBoolean(context.getString(R.string.byn_login));
    }

    /**
     * On both paths, the returned value is the user's recommend code, not a session token.
     */
    public static String getUserToken(Context context){
        if (isBynLogin(context)){
            String code = BynAccountManager.getInstance(context).getUserInfo().getRecommend_code();
            return code == null ? "" : code;
        }else {
            return YzDataStore.getInstance(context).getRecommendCode();
        }
    }

    public static List<String> getChannelList(Context context){
        String[] channels = context.getResources().getStringArray(R.array.channel);
        // The list is backed by the resource array, so it has a fixed size and add or remove on it
        // throws.
        List<String> channelList = Arrays.asList(channels);
        return channelList == null ? new ArrayList<>() : channelList;
    }

    public static List<String> getOrderChannelList(Context context){
        String[] channels = context.getResources().getStringArray(R.array.order_channel);
        List<String> channelList = Arrays.asList(channels);
        return channelList == null ? new ArrayList<>() : channelList;
    }

    public static String getAccountId(Context context){
        // The byn path always gives an empty string.
        return isBynLogin(context) ? "" : YzDataStore.getInstance(context).getAppUrl();
    }

    public static int getAvailableAmount(
            Context context,
            String zid,
            int byn_order_fanli_model_amount,
            String icon,
            float rate){
        if (isBynLogin(context)) {
            // On the byn path the stored amount passes through unchanged unless shouldHideReward
            // says to hide it for this zid.
            if (BiyingniaoOrderStore.shouldHideReward(zid, byn_order_fanli_model_amount)){
                return 0;
            }else {
                return byn_order_fanli_model_amount;
            }
        }else {
            // On the other path the amount is derived from icon and rate, and any result at or
            // below zero is reported as 0.
            int yz_order_fanli_model_amount = YunzhongOrderStore.getFanliAmount(context, BiyingniaoOrderStore.computeReward(icon, rate));
            return yz_order_fanli_model_amount <= 0 ? 0 : yz_order_fanli_model_amount;
        }
    }

    public static int getAvailablePoints(
            Context context,
            String zid,
            int byn_order_fanli_model_score,
            String icon,
            float rate){
        if (isBynLogin(context)) {
            if (BiyingniaoOrderStore.shouldHideReward(zid, byn_order_fanli_model_score)){
                return 0;
            }else {
                return byn_order_fanli_model_score;
            }
        }else {
            // Uses the same derivation as getAvailableAmount, with score in place of amount, and
            // values at or below zero also become 0.
            int yz_order_fanli_model_score = YunzhongOrderStore.getFanliScore(context, BiyingniaoOrderStore.computeReward(icon, rate));
            return yz_order_fanli_model_score <= 0 ? 0 : yz_order_fanli_model_score;
        }
    }

    public static String getCurrencySymbol(Context context){
        // Ratio type 2 gives an empty symbol, which the formatters turn into a leading yuan sign.
        return YzDataStore.getInstance(context).getRatioType() == 2 ? "" : YzDataStore.getInstance(context).getRatioName();
    }

    public static String formatPrice(Context context, int price){
        String symbol = getCurrencySymbol(context);
        // The price is in hundredths: 1999 gives 19.99, 150 gives 1.5 and 2000 gives 20, because
        // the exact quotient keeps the smallest scale that fits.
        BigDecimal result = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        return TextUtils.isEmpty(symbol) ? "¥" + result.toString() : result.toString() + symbol;
    }

    public static String formatPriceWithSymbol(Context context, int price, boolean needSymbol){
        BigDecimal result = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        // With needSymbol false the yuan sign is used whatever symbol is configured.
        return needSymbol ? formatPrice(context, price) : "¥" + result.toString();
    }

    public static String formatPriceText(Context context, String price){
        String symbol = getCurrencySymbol(context);
        // The price text is used as given, with no division by 100.
        return TextUtils.isEmpty(symbol) ? "¥" + price : price + symbol;
    }
}
