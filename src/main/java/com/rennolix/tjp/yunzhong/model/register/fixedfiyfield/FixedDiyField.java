package com.rennolix.tjp.yunzhong.model.register.fixedfiyfield;

/**
 * One fixed DIY field.
 */
public class FixedDiyField {
}
