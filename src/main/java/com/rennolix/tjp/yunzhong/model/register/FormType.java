package com.rennolix.tjp.yunzhong.model.register;

import java.util.ArrayList;

/**
 * One field of the registration DIY form: data_type picks the view ("0" text, "1" textarea,
 * "2" combo box, "3" check boxes, "4" radio, "5" date, "7" address, "9" picture), field is the
 * key it is saved under, options the choices of the pickers.
 */
public class FormType {
    private String data_type;
    private String field;
    private String name;
    private int required;
    private ArrayList<String> options;

    public String getData_type() {
        return data_type;
    }

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public int getRequired() {
        return required;
    }

    public ArrayList<String> getOptions() {
        return options;
    }
}
