/*
 * Holds the member's integral, love integral and balance, each with its display name, as Gson
 * fills it. Values stay strings as sent. The SerializedName annotations map the snake_case JSON
 * keys, while integral and balance match their keys by name.
 */
package com.rennolix.tjp.watch.model.reward;

import com.google.gson.annotations.SerializedName;

/**
 * The member's integral, love integral and balance, with their display names.
 */
public class RewardAccount {
    private String integral;
    @SerializedName("integral_name")
    private String integralName;
    @SerializedName("love_integral")
    private String loveIntegral;
    @SerializedName("love_integral_name")
    private String loveIntegralName;
    private String balance;
    @SerializedName("balance_name")
    private String balanceName;

    public String getIntegral() {
        return integral;
    }

    public String getIntegralName() {
        return integralName;
    }

    public String getLoveIntegral() {
        return loveIntegral;
    }

    public String getLoveIntegralName() {
        return loveIntegralName;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceName() {
        return balanceName;
    }
}
