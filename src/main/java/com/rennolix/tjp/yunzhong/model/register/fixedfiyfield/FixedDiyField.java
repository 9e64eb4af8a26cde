package com.rennolix.tjp.yunzhong.model.register.fixedfiyfield;

/**
 * One fixed DIY field: the key it is sent under, its label and whether it must be filled (1).
 */
public class FixedDiyField {
    private String field;
    private String name;
    private int required;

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
