// Stand-in for the consent SDK's form (an ad service, not served): a bare type.
package com.google.ads.consent;

public class ConsentForm {
}
