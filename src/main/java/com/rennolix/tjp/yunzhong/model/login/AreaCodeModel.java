package com.rennolix.tjp.yunzhong.model.login;

/**
 * One entry of the area-code list (the areaCode string resource): its name and calling code, and
 * whether the picker shows it chosen. The picker posts the chosen entry through EventBus.
 */
public class AreaCodeModel {
    private String name;
    private String code;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
