/*
 * Produces uppercase hex MD5 digests of strings or byte arrays. It returns null for null or empty
 * string input, and also when MD5 is unavailable, in which case the exception is sent to the error
 * reporter.
 */
package app.trans.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.report.ErrorReporter;

public class Md5Utils {
    public static String md5String(String input) {
        // The string is encoded with the platform default charset before hashing.
        return TextUtils.isEmpty(input) ? null : md5Bytes(input.getBytes());
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];

        int j = 0;
        for (byte b : bytes) {
            // The unsigned shift and the mask with 15 give the high nibble even for negative
            // bytes: the byte 0xAB becomes 'A' then 'B', so 16 digest bytes become 32 characters.
            hexChars[j++] = hexArray[b >>> 4 & 15];
            hexChars[j++] = hexArray[b & 15];
        }

        return new String(hexChars);
    }

    public static String md5Bytes(byte[] data) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(data);
            byte[] result = algorithm.digest();
            return bytesToHex(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(e);
            return null;
        }
    }
}
