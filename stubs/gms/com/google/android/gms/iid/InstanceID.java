// Stand-in for the push-token service of Google Play services (play-services-gcm is not served):
// it issues one random token per install and sender, kept in the app's own preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        String key = authorizedEntity + "|" + scope;
        if (!tokens.contains(key))
            tokens.edit().putString(key, UUID.randomUUID().toString()).apply();
        return tokens.getString(key, null);
    }
}
