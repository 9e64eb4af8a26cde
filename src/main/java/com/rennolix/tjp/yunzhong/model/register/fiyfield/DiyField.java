/*
 * Wraps the DiyFieldForm list with group-level form_open and form_edit ints; each DiyFieldForm
 * also carries its own pair with the same names.
 */
package com.rennolix.tjp.yunzhong.model.register.fiyfield;

import java.util.List;

/**
 * The DIY member fields.
 */
public class DiyField {
    private List<DiyFieldForm> form;
    private int form_open;
    private int form_edit;

    public List<DiyFieldForm> getForm() {
        return form;
    }

    public int getForm_open() {
        return form_open;
    }

    public int getForm_edit() {
        return form_edit;
    }
}
