/*
 * Reuses the agreement screen for the privacy agreement by overriding only the URL and title.
 */
package com.rennolix.tjp.activity.login;

import com.chaohuicai.tjp.R;

public class PrivacyAgreementActivity extends UserAgreementActivity {
    @Override
    protected String getAgreementUrl() {
        // Fills the privacy template with the same domain and yz_i values as the user agreement,
        // so the two pages differ only in their template.
        return String.format(getResources().getString(R.string.yz_privacy_agreement_url),
                getResources().getString(R.string.yz_domain),
                getResources().getString(R.string.yz_i));
    }

    @Override
    protected String getAgreementTitle() {
        return "隐私协议";
    }
}
