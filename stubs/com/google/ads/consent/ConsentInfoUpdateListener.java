// Stand-in for the consent SDK's update listener (an ad service, not served), with its obfuscated
// names: a(ConsentStatus) on success, a(String) on failure.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(ConsentStatus consentStatus);

    void a(String errorDescription);
}
