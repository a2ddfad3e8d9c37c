// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.MessageContent: the base type of a message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
