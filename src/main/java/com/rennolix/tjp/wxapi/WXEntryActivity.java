package com.rennolix.tjp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.wxapi.store.WxPayStore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat calls back (as {@code <package>.wxapi.WXEntryActivity}): an agreed login leaves
 * its code for the login screen, which reads it when it resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxPayStore.getInstance(this).setPendingCode(((SendAuth.Resp) resp).code);
        }
    }
}
