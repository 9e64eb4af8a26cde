/*
 * Holds the version-check reply as read-only fields: no setter or constructor assigns them, so
 * each stays 0 or null unless something writes the fields directly, such as a reflective
 * deserializer.
 */
package com.rennolix.tjp.yunzhong.model.app;

import java.io.Serializable;

/**
 * Answer of checkAppVersion.
 */
public class AppVersionModel implements Serializable {
    /**
     * version_code is the only numeric version value; version, size and log are kept as text and
     * never parsed here.
     */
    private int version_code;
    private String version;
    private String size;
    private String log;
    private int is_force;
    private String download_page_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getLog() {
        return log;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getDownload_page_url() {
        return download_page_url;
    }
}
