/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.elrerel.grid.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * md5.
     *
     * @param paramString
     *            the param string
     * @return the string
     */
    public static String md5(String paramString) {
        String returnStr;
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            byte[] arrayOfByte = localMessageDigest.digest(paramString
                    .getBytes());
            StringBuilder localStringBuilder = new StringBuilder();
            for (byte ar : arrayOfByte) {

                // Masking with 0xFF stops a negative byte from sign-extending, and single digits
                // are zero-padded. For example, byte -1 becomes "ff" and byte 10 becomes "0a".
                String str = Integer.toHexString(ar & 0xFF);
                if (str.length() < 2) {
                    str = "0" + str;
                }
                localStringBuilder.append(str);
            }
            returnStr = localStringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string rather than an exception, so callers cannot tell
            // this case apart from a hash by its type.
            returnStr = "";
        }
        return returnStr;
    }

}
