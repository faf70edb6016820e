/*
 * Fetches an encryption key and timestamp from a URL configured in app metadata and stores them
 * through PrefsHelper. An AES-CBC key and IV derived from that pair are used to encrypt text to
 * Base64 and decrypt it back. init loads the cached pair and starts fetchKey, which keeps at most
 * one network request in flight on the network executor. fetchKey makes at most three attempts in
 * the object's lifetime and re-enters itself after each one until it holds a key or runs out of
 * attempts. finishRequest then reloads the cache and notifies every queued callback once.
 * PrefsHelper must be initialised before init.
 */
package app.trans.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.ads.bid.BidClient;
import app.report.ErrorReporter;
import app.http.HttpResponse;
import app.pkg.AppInfo;
import app.threading.AppExecutors;

public class SecretKeyManager {
    @SuppressLint({"LINT_TYPE", "StaticFieldLeak"})
    private static SecretKeyManager instance;
    /**
     * Guarded by its own monitor. finishRequest drains and clears the list, so each registered
     * callback is notified once.
     */
    private final ArrayList<ResultCallback> callbacks = new ArrayList<>();
    private Context context;
    private String appId;
    /**
     * In-memory copy of the stored key pair; an empty key or a zero timestamp counts as invalid.
     * The cipher methods read these fields, so they must be loaded before any encryption.
     */
    private String encryptKey = "";
    private long encryptTimeStamp = 0;
    /**
     * Counts network attempts for the whole life of the instance and is never reset, so after
     * three attempts without a key every later fetchKey reports failure immediately.
     */
    private int retryCount = 0;
    private volatile boolean requesting = false;
    /**
     * Once set, this stays true, and fetchKey then reports success without any network call.
     */
    private volatile boolean hasKey = false;

    private void loadCachedKey() {
        this.encryptKey = PrefsHelper.getInstance().getString("encryptKey", "");
        this.encryptTimeStamp = PrefsHelper.getInstance().getLong("encryptTimeStamp", 0L);
    }

    /**
     * A successful fetch writes only to prefs, so the fields are reloaded here. The callback list
     * is copied under the lock and invoked outside it, so a callback can register another without
     * blocking on the lock.
     */
    private void finishRequest(boolean result) {
        if (this.hasKey) {
            loadCachedKey();
        }
        ArrayList<ResultCallback> pending;
        synchronized (this.callbacks) {
            pending = new ArrayList<>(this.callbacks);
            this.callbacks.clear();
        }
        for (ResultCallback callback : pending) {
            callback.onResult(result);
        }
    }

    public static SecretKeyManager getInstance() {
        if (instance == null) {
            instance = new SecretKeyManager();
        }
        return instance;
    }

    private void requestKey(final ResultCallback callback) {
        try {
            // Runs on the calling thread and blocks on the GET. The body must be JSON whose "data"
            // field is itself a JSON string holding "key" and "ts", e.g.
            // {"data":"{\"key\":\"k\",\"ts\":5}"}. A non-200 status, a parse error or any
            // exception reports false. A 200 response with missing fields saves "" and 0 but still
            // reports true.
            String encryptUrl = AppInfo.getMetaData(this.context, "ad_secret_url") + "?app_id=" + this.appId + "&app_bundle_id=" + this.context.getPackageName();
            HttpResponse response = BidClient.getInstance(this.appId).get(encryptUrl, 500);
            if (response.getStatusCode() == 200) {
                JSONObject obj = new JSONObject(response.getBody());
                String data = obj.optString("data", "");
                JSONObject keyObj = new JSONObject(data);
                String key = keyObj.optString("key", "");
                long ts = keyObj.optLong("ts", 0L);
                this.saveKey(key, ts);

                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } catch (Exception e) {
            callback.onResult(false);
        }

    }

    // Key and IV are both derived from the MD5 of the server key and its timestamp
    private SecretKeySpec buildAesKey() {
        // Key example: key "k" and timestamp 5 hash "k5", while the IV below hashes "5k". Each
        // keeps the first 16 hex characters, lowercased, giving 16 ASCII bytes and so a 128-bit
        // AES key.
        String realKey = Md5Utils.md5String(this.encryptKey + this.encryptTimeStamp).substring(0, 16).toLowerCase();
        return new SecretKeySpec(realKey.getBytes(Charset.forName("UTF-8")), "AES");
    }

    private IvParameterSpec buildIv() {
        String ivString = Md5Utils.md5String(this.encryptTimeStamp + this.encryptKey).substring(0, 16).toLowerCase();
        return new IvParameterSpec(ivString.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Writes only to prefs; the in-memory fields change later, when loadCachedKey runs in
     * finishRequest or refreshKey.
     */
    private void saveKey(String key, long ts) {
        PrefsHelper.getInstance().putString("encryptKey", key);
        PrefsHelper.getInstance().putLong("encryptTimeStamp", ts);
    }

    /**
     * Expects URL-safe Base64 (flag 8) of AES/CBC/PKCS5 ciphertext made with the current key pair,
     * and trims surrounding whitespace from the plaintext. Returns null on any failure, including
     * null input or a mismatched key.
     */
    public String decrypt(String sourceText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, this.buildAesKey(), this.buildIv());
            return (new String(cipher.doFinal(Base64.decode(sourceText, 8)), Charset.forName("UTF-8"))).trim();
        } catch (Exception e) {
            AmiiboLog.logError("EncryptUtils", "Key parsing failed !!!!!!");
            ErrorReporter.getInstance().reportError(e);
            e.printStackTrace();
            return null;
        }
    }

    public boolean isKeyInvalid() {
        return TextUtils.isEmpty(this.encryptKey) || this.encryptTimeStamp == 0L;
    }

    /**
     * The order of checks matters. An in-flight request makes this call a no-op, leaving queued
     * callbacks to be notified when that request completes. Success is checked before the attempt
     * limit, so a key obtained on the third attempt is still reported as success.
     */
    public void fetchKey() {
        AmiiboLog.logInfo("EncryptUtils", "requestEncryptKey");
        if (this.requesting) {
            return;
        }
        if (this.hasKey) {
            AmiiboLog.logInfo("EncryptUtils", "isNewestEncrypt");
            this.finishRequest(true);
            return;
        }
        if (this.retryCount >= 3) {
            AmiiboLog.logInfo("EncryptUtils", "needRequest");
            this.finishRequest(false);
            return;
        }
        // The flag and the counter are updated on the calling thread before the task is queued, so
        // a caller arriving in the meantime returns at the first check.
        this.requesting = true;
        ++this.retryCount;
        AppExecutors.getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {
                SecretKeyManager.this.requestKey(new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // requesting must be cleared before re-entering fetchKey, or the recursive
                        // call would return at once and no callback would be notified. A failure
                        // with attempts left starts the next attempt immediately, without delay.
                        requesting = false;
                        if (result) {
                            hasKey = true;
                        }

                        fetchKey();
                    }
                });
            }
        });
    }

    /**
     * Only memory is cleared; prefs keep the old pair and hasKey stays set, so the next fetchKey
     * reloads the stored pair through finishRequest.
     */
    public void clearKey() {
        this.encryptKey = "";
        this.encryptTimeStamp = 0L;
    }

    /**
     * The callback is queued before fetchKey runs, so an immediate finish, with a key already held
     * or attempts used up, still notifies it.
     */
    public void addCallback(ResultCallback callback) {
        synchronized (this.callbacks) {
            this.callbacks.add(callback);
        }
        this.fetchKey();
    }

    public long getTimeStamp() {
        return this.encryptTimeStamp;
    }

    public String encrypt(String sourceText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is encryption. The output is URL-safe Base64 without line wrapping, the form
            // decrypt expects, or null on failure.
            cipher.init(1, this.buildAesKey(), this.buildIv());
            return (Base64.encodeToString(cipher.doFinal(sourceText.getBytes(Charset.forName("UTF-8"))), Base64.URL_SAFE | Base64.NO_WRAP)).trim();
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the request synchronously on the caller's thread, ignores its outcome and then reloads
     * from prefs, so a success puts the new pair in memory and a failure keeps the previous stored
     * pair. It bypasses requesting, retryCount and hasKey.
     */
    public void refreshKey() {
        this.requestKey(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
            }
        });
        this.loadCachedKey();
    }

    /**
     * Loading the cache before fetching lets encrypt and decrypt work with a previously saved pair
     * while the network request runs.
     */
    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.loadCachedKey();
        this.fetchKey();
    }
}
