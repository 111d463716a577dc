package com.mingle.headsUp;

import android.content.Context;

/**
 * Notifications for new special-car orders, on their own channel.
 */
public class PushMessageServiceDemo2 {
    public static final String CHANNEL_ID = "push_special_order";

    public static void onNotifyMessageArrived(Context context, String text, String customContent) {
        PushMessageServiceDemo.post(context, CHANNEL_ID, "专车新订单", text);
    }
}
