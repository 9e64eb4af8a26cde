package com.rennolix.tjp.yunzhong.model;

/**
 * One Yunzhong answer: status (1 = done), msg, and data kept as JSON text.
 */
public class YzBaseModel {
    public int status;
    public String msg;
    public String data;
}
