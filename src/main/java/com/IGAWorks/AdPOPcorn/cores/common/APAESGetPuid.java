/*
 * Turns an identifier into a fixed lower-case hex string using AES in CBC mode, so a given input
 * always yields the same output.
 */
package com.IGAWorks.AdPOPcorn.cores.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @class               APAESGetPuid
 * @brief               AES-256 encryption of device identifiers sent as PUID.
 *
 */
public class APAESGetPuid
{
    private static final String KEY = "adpopcorn.puid.aes256.key.v1.0.0";

    /**
     * @fn                  encrypt(String value)
     * @brief               AES-256 (CBC, PKCS5) of the value; the same value always gives the same text.
     * @param String        value
     * @return              String lower-case hex of the cipher text
     *
     */
    public static String encrypt(String value) throws Exception
    {
        byte[] key = KEY.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the 32 UTF-8 bytes of KEY and the IV is their first 16 bytes; because the IV
        // is not random, equal inputs give equal cipher text.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));

        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(value.getBytes("UTF-8")))
        {
            // Each byte becomes two hex digits. A 17-character value pads to 32 bytes and so
            // returns 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
