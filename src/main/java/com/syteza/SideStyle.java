/*
 * Carries the drawing settings for one side: whether it is drawn, its color, and start, thickness
 * and end values that the decoration converts through DisplayUtils.dpToPx.
 */
package com.syteza;

/**
 * 各边样式封装类
 */
public class SideStyle {
    // 默认不显示边
    public boolean enabled = false;
    public int color;
    public float start;
    public float thickness;
    public float end;

    /**
     * The constructor overwrites every field, including the false initializer on enabled, so that
     * initializer never decides the state of a constructed instance.
     */
    public SideStyle(boolean enabled, int color, float start, float thickness, float end) {
        this.enabled = enabled;
        this.color = color;
        this.start = start;
        this.thickness = thickness;
        this.end = end;
    }

    public float getThickness() {
        return thickness;
    }

    public float getEnd() {
        return end;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getColor() {
        return color;
    }

    public float getStart() {
        return start;
    }
}
