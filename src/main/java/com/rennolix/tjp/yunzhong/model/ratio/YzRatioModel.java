/*
 * Read-only commission settings; the first four fields match YzTokenModel's by name and type, and
 * member_cancel_status is an extra int switch.
 */
package com.rennolix.tjp.yunzhong.model.ratio;

/**
 * Commission ratio settings (setting.index).
 */
public class YzRatioModel {
    /**
     * ratio and agent_ratio are floats, so a value such as 0.1 is held only approximately.
     */
    private float ratio;
    private int ratio_type;
    private String ratio_name;
    private float agent_ratio;
    private int member_cancel_status;

    public float getRatio() {
        return ratio;
    }

    public int getRatio_type() {
        return ratio_type;
    }

    public String getRatio_name() {
        return ratio_name;
    }

    public float getAgent_ratio() {
        return agent_ratio;
    }

    public int getMember_cancel_status() {
        return member_cancel_status;
    }
}
