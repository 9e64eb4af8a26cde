/*
 * A WebFragment subclass that adds no behaviour of its own.
 */
package com.rennolix.tjp.fragment.target;

import com.rennolix.tjp.fragment.web.WebFragment;

public class TargetPddGoodsFragment extends WebFragment {
}
