/*
 * Reuses TargetPddGoodsFragment's behaviour unchanged under its own class name.
 */
package com.rennolix.tjp.fragment.target;

public class DefaultTargetFragment extends TargetPddGoodsFragment {
}
