package com.rennolix.tjp.yunzhong.model.register;

/**
 * One submitted registration field: the key the server expects and the value the user gave
 * (a String, a List of Strings, or an AddressModel).
 */
public class RegisterMapModel {
    private final String key;
    private final Object value;

    public RegisterMapModel(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
