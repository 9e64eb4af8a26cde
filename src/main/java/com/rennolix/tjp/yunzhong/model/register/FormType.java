package com.rennolix.tjp.yunzhong.model.register;

/**
 * One field of the registration DIY form.
 */
public class FormType {
    private String data_type;

    public String getData_type() {
        return data_type;
    }
}
