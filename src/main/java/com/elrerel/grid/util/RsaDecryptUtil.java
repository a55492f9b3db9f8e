/*
 * Decrypts Base64 data with an RSA private key given as a Base64 PKCS#8 string. The key bytes
 * become a PrivateKey through the "BC" provider, then an RSA/ECB/PKCS1Padding cipher returns the
 * raw decrypted bytes.
 */
package com.elrerel.grid.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecryptUtil {
    public static byte[] decryptWithPrivateKey(String data, String key) throws Exception {
        byte[] keyBytes = Base64Util.decode(key);

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

        // Naming the "BC" provider makes getInstance throw if no provider with that name is
        // registered.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");

        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        return cipher.doFinal(Base64Util.decode(data));
    }
}
