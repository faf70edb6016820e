package base.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the data a cloud-game host sends (Base64 of UTF-8 text).
 */
public class DataCodec {

    /** The decoded text; "" for empty or undecodable data. */
    public static String decode(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
