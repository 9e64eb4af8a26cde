/*
 * Builds a DecorSides from one SideStyle per side, set through chainable setters, each of which
 * replaces any earlier style for that side; build fills every side left unset with a disabled
 * default.
 */
package com.syteza;

/**
 * 分割线Builder类
 *  分别设置各边样式
 */
public class DecorSidesBuilder {

    private SideStyle bottom;
    private SideStyle top;
    private SideStyle left;
    private SideStyle right;

    public DecorSidesBuilder setBottom(boolean enabled, int color, float start, float thickness, float end) {
        this.bottom = new SideStyle(enabled, color, start, thickness, end);
        return this;
    }

    public DecorSidesBuilder setTop(boolean enabled, int color, float start, float thickness, float end) {
        this.top = new SideStyle(enabled, color, start, thickness, end);
        return this;
    }

    public DecorSidesBuilder setLeft(boolean enabled, int color, float start, float thickness, float end) {
        this.left = new SideStyle(enabled, color, start, thickness, end);
        return this;
    }

    public DecorSidesBuilder setRight(boolean enabled, int color, float start, float thickness, float end) {
        this.right = new SideStyle(enabled, color, start, thickness, end);
        return this;
    }

    public DecorSides build() {
        // 默认不显示边
        SideStyle defaultSS = new SideStyle(false, 0xff666666, 0, 0, 0);
        // One default instance is shared by every unset side and kept in the builder's own fields,
        // so changing its public fields affects all those sides and later build results.
        if (bottom == null) bottom = defaultSS;
        if (top == null) top = defaultSS;
        if (left == null) left = defaultSS;
        if (right == null) right = defaultSS;
        return new DecorSides(bottom, top, left, right);
    }
}
