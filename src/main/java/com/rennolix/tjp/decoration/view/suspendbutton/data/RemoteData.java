/*
 * Holds the floating-button settings as CPSSuspendButtonView's gson fills them from the component
 * JSON, with field names matching the JSON keys. The outer object keeps size and placement, and
 * its list field is a nested Buttons object that in turn holds the trigger images, the styles and
 * the child ButtonInfo list.
 */
package com.rennolix.tjp.decoration.view.suspendbutton.data;

import java.util.List;

/**
 * Settings of the U_suspendbutton component: size and place of the trigger (dp) and its
 * children.
 */
public class RemoteData {
    private int button_size;
    private String position_location;
    private int over_bottom;
    /**
     * Not a list despite its name: the key holds an object whose own list field carries the
     * buttons.
     */
    private Buttons list;

    public int getButton_size() {
        return button_size;
    }

    public String getPosition_location() {
        return position_location;
    }

    public int getOver_bottom() {
        return over_bottom;
    }

    public Buttons getList() {
        return list;
    }

    /**
     * The trigger images, the layout styles and the child buttons.
     */
    public static class Buttons {
        private int button_padding;
        private String fold_button;
        private String unfold_button;
        private String choose_style;
        private String show_style;
        private List<ButtonInfo> list;

        public int getButton_padding() {
            return button_padding;
        }

        public String getFold_button() {
            return fold_button;
        }

        public String getUnfold_button() {
            return unfold_button;
        }

        public String getChoose_style() {
            return choose_style;
        }

        public String getShow_style() {
            return show_style;
        }

        public List<ButtonInfo> getList() {
            return list;
        }
    }
}
