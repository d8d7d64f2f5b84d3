package io.fabric.sdk.android;

import android.content.Context;

/**
 * Plain stand-in for the crash-report service's start-up call (the service is not served here).
 * It only lets Contract.onCreate run; nothing is reported anywhere.
 */
public class Fabric {

    /**
     * Kits are never started.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
