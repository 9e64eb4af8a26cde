/*
 * Holds one SideStyle for each of the four sides of an item, as returned by getSidesForPosition;
 * the fields are public and mutable, and the getters return those same objects.
 */
package com.syteza;

/**
 * 分割线模型类
 * 属性：各边样式
 */
public class DecorSides {
    public SideStyle bottom;
    public SideStyle top;
    public SideStyle left;
    public SideStyle right;

    public DecorSides(SideStyle bottom, SideStyle top, SideStyle left, SideStyle right) {
        this.bottom = bottom;
        this.top = top;
        this.left = left;
        this.right = right;
    }

    public SideStyle getBottom() {
        return bottom;
    }

    public SideStyle getTop() {
        return top;
    }

    public SideStyle getLeft() {
        return left;
    }

    public SideStyle getRight() {
        return right;
    }
}
