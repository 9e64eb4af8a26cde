/*
 * Wraps the settings object under set, which stays null unless filled.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * Answer of member.cancel.getSet.
 */
public class YzCancellationData {
    private YzCancellationModel set;

    public YzCancellationModel getSet() {
        return set;
    }
}
