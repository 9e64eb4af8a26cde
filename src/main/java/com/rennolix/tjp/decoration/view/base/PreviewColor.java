package com.rennolix.tjp.decoration.view.base;

/**
 * A component background: a colour when isColor is "1", else an image.
 */
public class PreviewColor {
    private String isColor;
    private String color;
    private String image;

    public String getIsColor() {
        return isColor;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
