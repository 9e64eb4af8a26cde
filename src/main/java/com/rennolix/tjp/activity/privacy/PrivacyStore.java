package com.rennolix.tjp.activity.privacy;

import com.rennolix.tjp.prefs.AppPreferences;

/**
 * The privacy consent flag, kept in AppPreferences (isPrivacyConfirmed). The consent screens are
 * base screens, which have opened AppPreferences before any of them asks to store the flag.
 */
class PrivacyStore {

    static void setAgreed(boolean agreed) {
        AppPreferences.getInstance(null).setPrivacyConfirmed(agreed);
    }
}
