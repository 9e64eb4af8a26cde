package com.rennolix.tjp.view.index;

/** A tap on an entry of the home index header: the entry's title, login need and target. */
public interface IndexViewCallback {
    default void openTarget(int position, String data, int isLogin, int target_type, Object target) {}
}
