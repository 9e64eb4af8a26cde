/*
 * Subclass of CouponIndexFragment with an empty body, so all its behaviour is inherited.
 */
package com.rennolix.tjp.yunzhong.fragment.coupon;

import com.rennolix.tjp.fragment.coupon.CouponIndexFragment;

public class YzCouponIndexFragment extends CouponIndexFragment {
}
