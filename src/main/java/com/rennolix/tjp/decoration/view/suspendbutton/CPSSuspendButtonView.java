package com.rennolix.tjp.decoration.view.suspendbutton;

import android.content.Context;

import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.suspendbutton.data.RemoteData;

/**
 * U_suspendbutton: holds the floating button settings; the page lays the button out itself.
 */
public class CPSSuspendButtonView extends CPSBaseView {
    private RemoteData remoteData;

    public CPSSuspendButtonView(Context context) {
        super(context);
    }

    public void initSuspendButton(Object remoteData) {
        this.remoteData = gson.fromJson(toJson(remoteData), RemoteData.class);
    }

    public RemoteData getRemoteData() {
        return remoteData;
    }
}
