// Stand-in for the push service's NotificationMessage (the push service can't be had here):
// one notification as handed to JPushMessageReceiver; notificationExtras is a JSON object text.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String notificationExtras;
}
