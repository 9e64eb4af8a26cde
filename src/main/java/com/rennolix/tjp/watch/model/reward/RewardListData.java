/*
 * Holds the gift panel response as Gson fills it: the pay switches, the member's account and the
 * gift list. The SerializedName annotations map the JSON keys, so the gifts arrive under the key
 * "list".
 */
package com.rennolix.tjp.watch.model.reward;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gift panel: which pay types are on, the member's account and the gifts.
 */
public class RewardListData {
    /**
     * Null when the response has no pay_config object, and likewise for the account and list
     * below.
     */
    @SerializedName("pay_config")
    private PayConfig payConfig;
    private RewardAccount account;
    @SerializedName("list")
    private List<RewardItem> giftList;

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public RewardAccount getAccount() {
        return account;
    }

    public List<RewardItem> getGiftList() {
        return giftList;
    }

    /**
     * Pay-type switches, 0 = off.
     */
    public static class PayConfig {
        /**
         * An int switch per pay type, read straight from the JSON; a missing key leaves it 0,
         * which reads as off.
         */
        @SerializedName("integral_switch")
        private int integralSwitch;
        @SerializedName("love_switch")
        private int loveSwitch;
        @SerializedName("balance_switch")
        private int balanceSwitch;

        public int getIntegralSwitch() {
            return integralSwitch;
        }

        public int getLoveSwitch() {
            return loveSwitch;
        }

        public int getBalanceSwitch() {
            return balanceSwitch;
        }
    }
}
