/*
 * Shows the entry screen of the login flow. Its buttons, each made visible by a flag in
 * YzDataStore, send the host LoginActivity to the SMS, password, user or register screens, and one
 * more starts a WeChat sign-in. WeChat sign-in needs a configured app id and a ticked agreement
 * box, then sends an authorization request through the WeChat SDK. On each resume a pending
 * authorization code is taken from WxPayStore, cleared, and passed to onWxCodeReceived. The left
 * button closes the whole activity.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.wxapi.store.WxPayStore;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginMainFragment extends BaseFragment implements View.OnClickListener {

    private TextView tips2Tv, tips3Tv;
    private CheckBox agreeCheckBox;
    private LinearLayout msmCodeBtn;
    private LinearLayout pwdBtn;
    private LinearLayout weChatBtn;
    private LinearLayout userBtn;
    private LinearLayout registerBtn;

    protected LoginActivity activity;
    /**
     * WeChat SDK handle created in initData with the app id from resources; loginWithWeChat sends
     * its request through it.
     */
    private IWXAPI wxApi;

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_main_fragment;
    }

    @Override
    public void initData() {
        bynAccountManager = BynAccountManager.getInstance(getContext());
        activity = (LoginActivity) getActivity();
        wxApi = WXAPIFactory.createWXAPI(getContext(), getResources().getString(R.string.wx_app_id), false);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        tips2Tv = view.findViewById(R.id.tips2);
        tips3Tv = view.findViewById(R.id.tips3);
        agreeCheckBox = view.findViewById(R.id.checkBox);
        msmCodeBtn = view.findViewById(R.id.msmCodeBtn);
        pwdBtn = view.findViewById(R.id.pwdBtn);
        weChatBtn = view.findViewById(R.id.weChatBtn);
        userBtn = view.findViewById(R.id.userBtn);
        registerBtn = view.findViewById(R.id.registerBtn);

        // parseInt throws NumberFormatException if the wx_login resource is not a whole number.
        int wxLogin = Integer.parseInt(getString(R.string.wx_login));
        weChatBtn.setVisibility((!TextUtils.isEmpty(getResources().getString(R.string.wx_app_id)) && wxLogin != 0) ? View.VISIBLE : View.GONE);

        // Each button is shown only when its stored flag equals 1. The register button uses
        // INVISIBLE instead of GONE, so it keeps its space in the layout.
        msmCodeBtn.setVisibility(YzDataStore.getInstance(getContext()).getLoginTypeSms() == 1 ? View.VISIBLE : View.GONE);
        pwdBtn.setVisibility(YzDataStore.getInstance(getContext()).getLoginTypeMobile() == 1 ? View.VISIBLE : View.GONE);
        // This assignment comes after the app-id check above, so the stored flag decides the
        // WeChat button's final visibility.
        weChatBtn.setVisibility(YzDataStore.getInstance(getContext()).getLoginTypeWechat() == 1 ? View.VISIBLE : View.GONE);
        registerBtn.setVisibility(YzDataStore.getInstance(getContext()).getRegisterType() == 1 ? View.VISIBLE : View.INVISIBLE);
        userBtn.setVisibility(YzDataStore.getInstance(getContext()).getLoginTypeUser() == 1 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("")
    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // All five buttons share this fragment as their listener, and onClick dispatches on the
        // view id.
        msmCodeBtn.setOnClickListener(this);
        pwdBtn.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);
        userBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @SuppressLint("")
    @Override
    public void initListeners() {
        tips2Tv.setText("" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
        tips3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.msmCodeBtn:
                showToast("");
                activity.showSmsFragment();
                break;
            case R.id.pwdBtn:
                showToast("");
                activity.showPasswordFragment();
                break;
            case R.id.registerBtn:
                activity.showRegisterFragment();
                break;
            case R.id.userBtn:
                showToast("");
                activity.showUserFragment();
                break;
            case R.id.weChatBtn:
                loginWithWeChat();
                break;
            default:
                break;
        }
    }

    protected void loginWithWeChat() {
        // Checked again at tap time: a blank app id stops here with a toast, even if the stored
        // flag made the button visible.
        if (TextUtils.isEmpty(getResources().getString(R.string.wx_app_id))) {
            showToast("暂未开通此功能");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast("");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the fixed state value is returned by WeChat along with the
        // result.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a code stored while this screen was in the background is
        // handled when it comes back.
        String wxCode = WxPayStore.getInstance(getContext()).getPendingCode();

        if (!TextUtils.isEmpty(wxCode)) {
            // Clearing before handling means a later resume will not process the same code twice.
            WxPayStore.getInstance(getContext()).clearPendingCode();
            onWxCodeReceived(wxCode);

        } else {
            Log.w("LoginMainFragment", "");
        }
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    /**
     * Empty here; it is protected, so a subclass can act on the authorization code.
     */
    protected void onWxCodeReceived(String wxCode) {
    }
}
