package c.l.o;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.pkg.AppInfo;

/**
 * AES of the telemetry payload and of the config reply's "data". The key is the manifest meta-data
 * "telemetry_aes_key" of the context handed in by TelemetryManager.
 */
public class AesUtils {
    private static final AesUtils instance = new AesUtils();
    private Context context;

    public static AesUtils getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static String encrypt(String text) {
        byte[] out = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input) {
        try {
            String key = AppInfo.getMetaData(instance.context, "telemetry_aes_key");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("telemetry aes failed", e);
        }
    }
}
