/*
 * Lazily created singleton that, once checkOnOnCreate runs with the activity, asks the consent SDK
 * to update its consent information for the app's publisher id and caches a flag from the reply.
 * The reply arrives asynchronously through the listener, so isGDPRUser returns -1 until the first
 * status callback lands. The error callback only logs and leaves the cached value alone.
 * PlatformUtilities reads the flag through getInstance.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.byte3d.royalludo.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleConsent {
    private static GoogleConsent single_instance = null;
    private static AppActivity myactivity = null;
    private ConsentForm consentForm;
    private String privacyUrlPath = "http://www.studio-site.example/privacypolicy.html";
    URL privacyUrl = null;
    /**
     * Tri-state flag: -1 means no status callback yet, or only failures; 1 and 0 mirror the
     * boolean that d() returned when the status arrived.
     */
    private int isGDPRUser = -1;

    // private constructor restricted to this class itself
    private GoogleConsent()
    {
    }

    // static method to create instance of Singleton class
    public static GoogleConsent getInstance()
    {
        if(single_instance == null) {
            single_instance = new GoogleConsent();
        }
        return single_instance;
    }

    public void checkOnOnCreate(AppActivity activity) {
        myactivity = activity;
        // Forces the EEA debug geography for consent testing
        ConsentInformation.a(Cocos2dxActivity.getContext()).a(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        final ConsentInformation consentInformation = ConsentInformation.a(Cocos2dxActivity.getContext());
        Log.v("GDPR GoogleConsent.java", "1");
        // The update request takes an array of publisher ids; here it holds only the one read from
        // the app's string resources.
        String[] publisherIds = {activity.getString(R.string.admob_publisher_id)};
        consentInformation.a(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                Log.v("GDPR GoogleConsent.java", "2");
                // User's consent status successfully updated.
                boolean isGDPR = ConsentInformation.a(Cocos2dxActivity.getContext()).d();
                // Each call to checkOnOnCreate starts a new request, and its callback overwrites
                // whatever value is already stored.
                isGDPRUser = isGDPR ? 1 :0;
                if(isGDPR)
                {
                    Log.v("GDPR GoogleConsent.java", "3");
                }
                else
                {
                    Log.v("GDPR GoogleConsent.java", "4");
                }
            }

            @Override
            public void a(String errorDescription) {
                Log.v("GDPR GoogleConsent.java", "5 :" + errorDescription);
                // User's consent status failed to update.
            }
        });


    }

    public int isGDPRUser()
    {
        return isGDPRUser;
    }
}
