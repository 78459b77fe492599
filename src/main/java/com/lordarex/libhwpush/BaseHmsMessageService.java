/*
 * Handles Huawei push callbacks: a message with a non-empty data map triggers the onDataReceived
 * hook, and a new non-empty token is stored through the push manager under the Huawei channel.
 */
package com.lordarex.libhwpush;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.lordarex.libsupport.StringUtils;
import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.di.manager.PushManager;

public class BaseHmsMessageService extends HmsMessageService {
    // Called when a message with a non-empty data payload arrives; does nothing here.
    public final void onDataReceived() {}
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages whose data map is empty are dropped without calling the hook.
        if (!message.getData().isEmpty()) {
            onDataReceived();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Empty tokens skip setRegid.
        if (!StringUtils.isEmpty(token)) {
            AppProvider.getPushManager().setRegid(PushManager.CHANNEL_HUAWEI, token);
        }
    }
}
