/*
 * Decrypts a Base64 string with AES under a key given as text and returns the plain text decoded
 * as UTF-8.
 */
package com.gartetix.video_.code;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

    /**
     * Base64密文用key（32个字符，即256位）解密。模式按AES/ECB/PKCS5Padding（无IV）处理，这是一个假定。
     */
    public static String AES_Decode(String data, String key) throws Exception {
        byte[] cipherBytes = Base64.decode(data, Base64.DEFAULT);
        // The key's UTF-8 bytes are the raw AES key, so their count must be 16, 24 or 32, or init
        // throws; a character outside ASCII takes more than one byte.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] plain = cipher.doFinal(cipherBytes);
        return new String(plain, "UTF-8");
    }
}
