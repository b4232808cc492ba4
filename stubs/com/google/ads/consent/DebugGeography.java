// Stand-in for the consent SDK's debug geography (an ad service, not served).
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * The Consent SDK also has DEBUG_GEOGRAPHY_DISABLED and DEBUG_GEOGRAPHY_NOT_EEA.
     */
    DEBUG_GEOGRAPHY_EEA
}
