/*
 * Holds the form's id and its fields, each a FormType in form_type, in list order.
 */
package com.rennolix.tjp.yunzhong.model.register;

import java.util.List;

/**
 * The registration DIY form.
 */
public class DiyForm {
    private int id;
    private List<FormType> form_type;

    public int getId() {
        return id;
    }

    public List<FormType> getForm_type() {
        return form_type;
    }
}
