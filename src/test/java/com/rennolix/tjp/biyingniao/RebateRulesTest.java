package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennolix.tjp.yunzhong.YunzhongOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RebateRulesTest {

    @Test
    public void bynRewardIsHiddenWithoutPromoterOrAmount() {
        assertTrue(BiyingniaoOrderStore.shouldHideReward("", 120));
        assertTrue(BiyingniaoOrderStore.shouldHideReward("z1", 0));
        assertFalse(BiyingniaoOrderStore.shouldHideReward("z1", 120));
    }

    @Test
    public void yzRewardFollowsTheStoredRatios() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("yz_data", Context.MODE_PRIVATE).edit()
                .putFloat("ratio", 0.5f).putFloat("agentRatio", 0.1f).commit();
        int reward = BiyingniaoOrderStore.computeReward("1001", 0.35f);
        assertEquals(350, reward);
        assertEquals(175, YunzhongOrderStore.getFanliAmount(ctx, reward));
        assertEquals(35, YunzhongOrderStore.getFanliScore(ctx, reward));
        assertEquals(0, BiyingniaoOrderStore.computeReward("", 0.35f));
    }
}
