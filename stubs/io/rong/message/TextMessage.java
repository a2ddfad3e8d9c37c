// Stand-in for RongCloud IMLib 2.x io.rong.message.TextMessage: a message body whose extra holds the device message JSON.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private final String extra;

    public TextMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
