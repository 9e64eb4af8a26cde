/*
 * Checks two reward rules: when the Biyingniao order store hides a reward, and how ConfigUtils
 * scales a Yunzhong reward by the ratios stored in YzDataStore.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RebateRulesTest {

    @Test
    public void bynRewardIsHiddenWithoutPromoterOrAmount() {
        // An empty first argument hides the reward, and so does a zero amount; only the case with
        // both present shows it.
        assertTrue(BiyingniaoOrderStore.shouldHideReward("", 120));
        assertTrue(BiyingniaoOrderStore.shouldHideReward("z1", 0));
        assertFalse(BiyingniaoOrderStore.shouldHideReward("z1", 120));
    }

    @Test
    public void yzRewardFollowsTheStoredRatiosThroughConfigUtils() {
        Context ctx = RuntimeEnvironment.getApplication();
        YzDataStore store = YzDataStore.getInstance(ctx);
        // ConfigUtils reads these stored ratios, so the expected values are the comment's 350
        // hundredths scaled by them: 350 x 0.5 = 175 and 350 x 0.1 = 35.
        store.setRatio(0.5f);
        store.setAgentRatio(0.1f);
        // the Yunzhong channel (the default build): reward 10.01 x 0.35 = 350 hundredths
        assertEquals(175, ConfigUtils.getAvailableAmount(ctx, "z1", 999, "1001", 0.35f));
        assertEquals(35, ConfigUtils.getAvailablePoints(ctx, "z1", 999, "1001", 0.35f));
        // An empty fourth argument yields no amount.
        assertEquals(0, ConfigUtils.getAvailableAmount(ctx, "z1", 999, "", 0.35f));
        // Both ratios are zeroed only when the assertions above pass, because the reset is not in
        // a finally block.
        store.setRatio(0);
        store.setAgentRatio(0);
    }
}
