/*
 * Posts pasted text or a link to link/convert and hands the answer to the caller's callback; the
 * class keeps no state besides its shared instance.
 */
package com.rennolix.tjp.biyingniao.net.link.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Finds the goods a pasted link or text points at.
 */
public class ConvertLinkRequest extends BynBaseApi {
    private static ConvertLinkRequest instance;

    private ConvertLinkRequest(Context context) {
        super(context);
    }

    public static synchronized ConvertLinkRequest getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new ConvertLinkRequest(context);
        }
        return instance;
    }

    public void convert(String link, BynRequestCallback callback) {
        // The text is sent as given; any trimming or empty check is up to the caller.
        post("link/convert", params("link", link), callback);
    }
}
