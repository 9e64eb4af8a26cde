/*
 * Shows an agreement web page by putting a single WebFragment into the container. Subclasses
 * override getAgreementUrl and getAgreementTitle to show other pages. The title and URL travel to
 * the fragment in a TargetType1 under argument key "1", with the title again under "2".
 */
package com.rennolix.tjp.activity.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.web.WebFragment;

public class UserAgreementActivity extends BaseActivity {
    private WebFragment agreementFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override // com.rennolix.tjp.base.BaseActivity
    public void initListeners() {
    }

    @Override // com.rennolix.tjp.base.BaseActivity
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override // com.rennolix.tjp.base.BaseActivity
    protected boolean isFullScreen() {
        return false;
    }

    @Override // com.rennolix.tjp.base.BaseActivity
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it needs fragmentManager, which is set in initViews.
        loadAgreement();
    }

    @Override // com.rennolix.tjp.base.BaseActivity
    public void initData() {
        setContentView(R.layout.user_agreement_activity);
    }

    @Override // com.rennolix.tjp.base.BaseActivity
    public void initViews() {
        this.fragmentManager = getSupportFragmentManager();
    }

    public void loadAgreement() {
        // A restored instance already holds the agreement page.
        if (this.fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        // The transaction is kept in a field but is used only within this method.
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        TargetType1 targetType1 = new TargetType1();
        targetType1.setTitle(getAgreementTitle());
        targetType1.setUrl(getAgreementUrl());
        this.agreementFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("1", targetType1);
        bundle.putString("2", getAgreementTitle());
        this.agreementFragment.setArguments(bundle);
        this.fragmentTransaction.add(R.id.mainView, this.agreementFragment);
        // commit schedules the add, so the page appears once the fragment manager runs the
        // transaction.
        this.fragmentTransaction.commit();
    }

    protected String getAgreementUrl() {
        // String.format fills the template with the domain first and yz_i second, so the template
        // must take two string arguments in that order.
        return String.format(getResources().getString(R.string.yz_user_agreement_url), getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i));
    }

    protected String getAgreementTitle() {
        return "用户条款";
    }
}
