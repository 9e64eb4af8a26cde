package com.rennolix.tjp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the mine page shows the invite code or masks it; kept in SharedPreferences so the
 * choice survives a restart. Shown by default.
 */
public class InviteCodeVisibility {
    private static final String PREFS = "data";
    private static final String KEY = "inviteCodeShown";
    private final SharedPreferences preferences;

    public InviteCodeVisibility(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isInviteCodeShown() {
        return preferences.getBoolean(KEY, true);
    }

    public void setInviteCodeShown(boolean shown) {
        preferences.edit().putBoolean(KEY, shown).apply();
    }
}
