// Stand-in for RongCloud Push 2.x io.rong.push.notification.PushNotificationMessage: the text and target of a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String pushContent;
    private final String targetId;

    public PushNotificationMessage(String pushContent, String targetId) {
        this.pushContent = pushContent;
        this.targetId = targetId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getTargetId() {
        return targetId;
    }
}
