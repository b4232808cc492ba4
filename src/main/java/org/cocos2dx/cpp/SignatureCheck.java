/*
 * Computes SHA-1 fingerprints of the app's own signing certificates as uppercase hex strings.
 * getAllSignaturesMerged concatenates every fingerprint, and validateAppSignature compares only
 * the first one with APP_SIGNATURE. Both look up the own package with GET_SIGNATURES and let
 * NameNotFoundException propagate.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureCheck {
    private static final String TAG = "SignatureCheck";
    private static final String APP_SIGNATURE = "AAAAA";

    public String getAllSignaturesMerged(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        String merged = "";
        for (Signature signature : info.signatures) {
            // Each fingerprint is followed by "||||", so two certificates give "HEX1||||HEX2||||",
            // and an empty signatures array gives "".
            merged += getSHA1(signature.toByteArray()) + "||||";
        }
        return merged;
    }

    public boolean validateAppSignature(Context context) throws PackageManager.NameNotFoundException {
        // Signature Checksum
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        for (Signature signature : packageInfo.signatures) {
            String sha1 = getSHA1(signature.toByteArray());

            // Only the first signature is compared
            return APP_SIGNATURE.equals(sha1);
        }
        return false;
    }
    public static String bytesToHex(byte[] bytes){
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns the signed byte into 0 to 255. For example, byte -1 becomes 255, which
            // is written as "FF".
            int v = bytes[j] & 0xFF;
            // The high nibble goes first, so 0x3C yields '3' then 'C', and a 20-byte SHA-1 digest
            // becomes 40 characters.
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    public static String getSHA1(byte[] sig) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(sig);
        return bytesToHex(digest.digest());
    }
}
