package com.rennolix.tjp.yunzhong.model.register.fiyfield;

/**
 * One DIY member field.
 */
public class DiyFieldForm {
    private int form_open;
    private int form_edit;

    public int getForm_open() {
        return form_open;
    }

    public void setForm_open(int form_open) {
        this.form_open = form_open;
    }

    public int getForm_edit() {
        return form_edit;
    }

    public void setForm_edit(int form_edit) {
        this.form_edit = form_edit;
    }
}
