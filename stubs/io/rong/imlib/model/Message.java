// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.Message: one received message and its body.
package io.rong.imlib.model;

public class Message {

    private final MessageContent content;

    private Message(MessageContent content) {
        this.content = content;
    }

    public static Message obtain(MessageContent content) {
        return new Message(content);
    }

    public MessageContent getContent() {
        return content;
    }
}
