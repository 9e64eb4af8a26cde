package com.rennolix.tjp.yunzhong.model.register.fiyfield;

/**
 * One DIY member field: key, label, whether it must be filled (1); form_open 1 shows it and
 * form_edit 1 lets the user type in it.
 */
public class DiyFieldForm {
    private String field;
    private String name;
    private int required;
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

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public int getRequired() {
        return required;
    }
}
