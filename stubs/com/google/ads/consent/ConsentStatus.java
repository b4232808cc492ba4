// Stand-in for the consent SDK's status (an ad service, not served).
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * The Consent SDK also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
