// Stand-in for the consent SDK's ConsentInformation (an ad service, not served), with its obfuscated
// names. There is no consent server: only the EEA debug geography gets an answer, posted later on the
// main thread; without it the update fails with a message.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance = null;
    private DebugGeography debugGeography = null;

    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void a(DebugGeography geography) {
        debugGeography = geography;
    }

    /**
     * The publisher ids are ignored here; the Consent SDK sends them with its request to its
     * server.
     */
    public void a(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA) {
                    listener.a(ConsentStatus.UNKNOWN);
                } else {
                    listener.a("No consent server to ask for publisher ids");
                }
            }
        });
    }

    /** Whether the user is in the EEA: here only through the debug geography. */
    public boolean d() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }
}
