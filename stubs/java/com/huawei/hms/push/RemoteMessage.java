// Stand-in for the closed Huawei push (HMS) SDK's message: its data payload.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(Bundle message) {
        data = message.getString("data", "");
    }

    public String getData() {
        return data;
    }
}
