/*
 * Read-only settings: three int switches (is_record, tel_status, is_bind_mobile) and a title
 * string; the class gives no meaning to the switch values.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * Account-cancellation settings.
 */
public class YzCancellationModel {
    private int is_record;
    private int tel_status;
    private int is_bind_mobile;
    private String title;

    public int getIs_record() {
        return is_record;
    }

    public int getTel_status() {
        return tel_status;
    }

    public int getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public String getTitle() {
        return title;
    }
}
