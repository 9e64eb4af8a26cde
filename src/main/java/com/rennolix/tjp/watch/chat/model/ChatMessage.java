package com.rennolix.tjp.watch.chat.model;

/**
 * One entry of the room chat. type -1000 is a member's text message, -8000 a room notice; the
 * message carries the text and the sender's JSON (cloud custom data).
 */
public class ChatMessage {
    private final int type;
    private final boolean self;
    private final Message message;

    public ChatMessage(int type, boolean self, Message message) {
        this.type = type;
        this.self = self;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return self;
    }

    public Message getMessage() {
        return message;
    }

    public static class Message {
        private final String text;
        private final String cloudCustomData;

        public Message(String text, String cloudCustomData) {
            this.text = text;
            this.cloudCustomData = cloudCustomData;
        }

        public String getText() {
            return text;
        }

        public String getCloudCustomData() {
            return cloudCustomData;
        }
    }
}
