/*
 * Derives a token as the MD5 hash of pushId, companyName and a fixed suffix, joined by "-/-",
 * written as lowercase hex.
 */
package com.elsano.sonicolor;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    public static String generateToken(String pushId, String companyName) {
        String key = "";

        try {
            key = pushId + "-/-" + companyName + "-/-appmaker-/-app";
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(key.getBytes(Charset.forName("UTF-8")), 0, key.length());
            // Signum 1 keeps the value positive, and toString(16) drops leading zeros. A digest
            // whose first byte is 0x0a therefore yields 31 characters instead of 32.
            return new BigInteger(1, messageDigest.digest()).toString(16);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Falls back to the unhashed key
            return key;
        }
    }
}
