package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Plain stand-in for the push service's instance-id API (the push service is not served here).
 * getToken hands out a random token made once per install and kept in SharedPreferences; the
 * sender and scope are not checked.
 */
public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Never fails here; the library's call throws IOException offline.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
