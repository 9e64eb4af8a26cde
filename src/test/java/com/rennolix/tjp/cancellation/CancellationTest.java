package com.rennolix.tjp.cancellation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.yunzhong.YunzhongServer;

/** Job 30: a member with a bound phone applies for cancellation after confirming and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CancellationTest {
    private static final YunzhongServer yz = new YunzhongServer();
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void start() throws Exception {
        yz.start();
    }

    @AfterClass
    public static void stop() {
        yz.stop();
    }

    @Test
    public void confirmedAndCodeCheckedApplicationIsStored() {
        Screens.loginYz(yz, PHONE);
        Activity cancellation = Screens.open("com.rennolix.tjp.activity.cancellation.CancellationActivity", new Bundle());
        View agree = cancellation.findViewById(R.id.radioButton);
        Screens.until(() -> agree.getVisibility() == View.VISIBLE);
        agree.performClick();
        cancellation.findViewById(R.id.cancellationBtn).performClick();

        ShadowActivity shadow = shadowOf(cancellation);
        Intent confirmIntent = shadow.getNextStartedActivityForResult().intent;
        Activity confirm = Screens.open(confirmIntent.getComponent().getClassName(), new Bundle());
        confirm.findViewById(R.id.sureBtn).performClick();
        shadow.receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);

        // the bound phone is checked by an SMS code, after the image captcha
        Intent codeIntent = shadow.getNextStartedActivityForResult().intent;
        Activity code = Screens.open(codeIntent.getComponent().getClassName(), new Bundle());
        ((EditText) code.findViewById(R.id.phoneEd)).setText(PHONE);
        code.findViewById(R.id.smsCodeTime).performClick();
        Screens.until(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
        Intent captcha = shadowOf(code).getNextStartedActivityForResult().intent;
        shadowOf(code).receiveResult(captcha, Activity.RESULT_OK, new Intent().putExtra("0", yz.lastCaptchaAnswer()));
        Screens.until(() -> yz.lastSmsCode() != null);
        ((EditText) code.findViewById(R.id.msmCodeEd)).setText(yz.lastSmsCode());
        code.findViewById(R.id.sureBtn).performClick();
        Screens.until(() -> shadowOf(code).getResultIntent() != null);
        shadow.receiveResult(codeIntent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());

        Screens.until(() -> yz.cancelRequest(PHONE) != null);
        assertEquals(PHONE, yz.cancelRequest(PHONE));
        Screens.until(cancellation::isFinishing);
        assertEquals("已提交注销申请", ShadowToast.getTextOfLatestToast());
    }
}
