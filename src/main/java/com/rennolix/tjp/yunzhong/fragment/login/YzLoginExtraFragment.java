/*
 * Subclass of InvitationCodeFragment with an empty body, so all its behaviour is inherited.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.InvitationCodeFragment;

public class YzLoginExtraFragment extends InvitationCodeFragment {

}
