package com.tencent.ysdk.module.msgbox;

/** Stand-in for the platform SDK's message-box item (public API). */
public class MsgItem {
    public static class MsgAction {
        private final String text;

        public MsgAction(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final int messageType;
    private final MsgAction msgAction;

    public MsgItem(int messageType, String text) {
        this.messageType = messageType;
        this.msgAction = new MsgAction(text);
    }

    public int getMessageType() {
        return messageType;
    }

    public MsgAction getMsgAction() {
        return msgAction;
    }
}
