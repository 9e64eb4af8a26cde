package com.rennolix.tjp.biyingniao.model;

/**
 * Envelope of every Biyingniao answer: data is the JSON text of the payload, msg the server's message.
 */
public class BynBaseModel {
    public String data;
    public String msg;

    public BynBaseModel(String data, String msg) {
        this.data = data;
        this.msg = msg;
    }
}
