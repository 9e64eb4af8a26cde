/*
 * Shows the login agreement strip, whose two text links open the user agreement and the privacy
 * agreement screens through launchActivity. It loads eagerly and without animation, unlike the
 * other login fragments.
 */
package com.rennolix.tjp.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.base.BaseFragment;

public class LoginPrivacyAgreementFragment extends BaseFragment {

    private TextView termsTv;
    private TextView privacyTv;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_privacy_agreement_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        termsTv = view.findViewById(R.id.termsTv);
        privacyTv = view.findViewById(R.id.privacyTv);
    }

    @Override
    public void initParams() {
        // Both links only start an activity and keep no state, and unlike the other login
        // fragments this one casts no host activity.
        termsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(UserAgreementActivity.class);
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(PrivacyAgreementActivity.class);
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
        return false;
    }
}
