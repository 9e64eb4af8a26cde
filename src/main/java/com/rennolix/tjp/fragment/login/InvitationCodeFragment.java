/*
 * Shows the invitation-code layout with a close icon as the left button, loading lazily with
 * animation enabled; its data, view-binding, listener and event hooks all have empty bodies.
 */
package com.rennolix.tjp.fragment.login;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

public class InvitationCodeFragment extends BaseFragment {

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_invitation_code_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}
