/*
 * Collects device, SIM, location, display and network attributes through static lookups that share
 * no state. Lookups that touch system services mostly catch their own exceptions and return a
 * sentinel such as 0, an empty string or a (0, 0) pair, so callers get a value instead of an
 * exception. IMEI reads go through getImeiForSlot, which checks the phone-state permission on API
 * 23 and later, obtains the telephony service through getTelephonyManager and hands it to
 * readImei. getNetworkType also reuses getTelephonyManager.
 */
package app.trans.util;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

import app.trans.device.DeviceIdProvider;

public class DeviceInfo {
    /**
     * A null or empty id from the provider becomes "", so this method never returns null.
     */
    public static String getDeviceIdSafe() {
        String deviceId = DeviceIdProvider.getInstance().getDeviceId();
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * A permission counts as granted when checkPermission returns 0 for this process's pid and
     * uid. Null or empty names are skipped, so no arguments or only blank names yield true. The
     * loop does not stop at the first denial, but any single denial makes the result false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;

        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                hasAllPermissions = false;
            }
        }

        return hasAllPermissions;
    }

    /**
     * A non-empty SIM operator code is taken as proof that a SIM is present. This throws if the
     * telephony service is absent, and getMobileOperatorType catches that.
     */
    private static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        return !TextUtils.isEmpty(telephonyManager.getSimOperator());
    }

    @SuppressLint({"MissingPermission"})
    private static String readImei(TelephonyManager telephonyManager, int slotId) {
        String result = null;
        int currentapiVersion = Build.VERSION.SDK_INT;

        try {
            // The slot-specific read runs first: API 26 and later call getImei(slot) directly, API
            // 21 to 25 look up the same method by reflection, and below 21 nothing is tried here.
            if (currentapiVersion >= 26) {
                result = telephonyManager.getImei(slotId);
            } else if (currentapiVersion >= 21) {
                Method method = telephonyManager.getClass().getMethod("getImei", Integer.TYPE);
                Object resultobj = method.invoke(telephonyManager, slotId);
                if (resultobj != null) {
                    result = (String)resultobj;
                }
            }
        } catch (Exception e) {
            AmiiboLog.logThrowable(e);
        }

        // Fall back to the slot-less lookup for the first slot
        if (TextUtils.isEmpty(result) && slotId == 0) {
            try {
                if (currentapiVersion >= 26) {
                    result = telephonyManager.getImei();
                } else if (currentapiVersion >= 21) {
                    Method method = telephonyManager.getClass().getMethod("getImei");
                    method.setAccessible(true);
                    result = (String)method.invoke(telephonyManager);
                } else if (currentapiVersion >= 14) {
                    result = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                AmiiboLog.logThrowable(e);
            }
        }

        // The result may be null, empty or an IMEI; getImeiForSlot passes it on unchanged.
        return result;
    }

    @SuppressLint({"MissingPermission"})
    public static Pair<Double, Double> getLocation(Context context) {
        try {
            // Both coarse and fine location must be granted, otherwise the (0, 0) fallback is
            // returned.
            if (hasPermissions(context, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                LocationManager lm = (LocationManager)context.getSystemService("location");
                List<String> providerList = lm.getProviders(true);
                String settings = null;
                // When both providers are enabled, network is preferred over gps; if neither is
                // enabled no provider is chosen and the fallback is used.
                if (providerList.contains("gps") || providerList.contains("network")) {
                    settings = providerList.contains("network") ? "network" : "gps";
                }

                if (!TextUtils.isEmpty(settings)) {
                    // Only the last known fix is read and no new request is made, so a provider
                    // with no cached fix leads to the fallback.
                    Location location = lm.getLastKnownLocation(settings);
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        return Pair.create(latitude, longitude);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // (0, 0) means no location; a real fix at exactly that point cannot be told apart from it.
        return Pair.create(0.0D, 0.0D);
    }

    /**
     * Returns null for a null context or when getSystemService throws; both catch branches behave
     * the same.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        } else {
            TelephonyManager manager = null;

            try {
                manager = (TelephonyManager)context.getSystemService("phone");
            } catch (SecurityException e) {
                AmiiboLog.logThrowable(e);
            } catch (Exception e) {
                AmiiboLog.logThrowable(e);
            }

            return manager;
        }
    }

    /**
     * Grouping by SIM operator code: 46001, 46006 or 46009 give 2; 46000, 46002, 46004 or 46007
     * give 1; 46003, 46005 or 46011 give 3. No SIM, any other code or an exception gives 0. For
     * example "46007" fails the first test and matches the second, giving 1.
     */
    public static int getMobileOperatorType(Context context) {
        int operator = 0;

        try {
            if (!hasSimCard(context)) {
                return 0;
            }

            TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
            String code = manager.getSimOperator();
            if (!"46001".equals(code) && !"46006".equals(code) && !"46009".equals(code)) {
                if (!"46000".equals(code) && !"46002".equals(code) && !"46004".equals(code) && !"46007".equals(code)) {
                    if ("46003".equals(code) || "46005".equals(code) || "46011".equals(code)) {
                        operator = 3;
                    }
                } else {
                    operator = 1;
                }
            } else {
                operator = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operator;
    }

    /**
     * Width and height are in pixels as reported by getMetrics. A null display or any throwable
     * yields (0, 0).
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager)context.getSystemService("window");
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                return Pair.create(width, height);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return Pair.create(0, 0);
    }

    @SuppressLint({"MissingPermission"})
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                String typeName = activeNetInfo.getTypeName();
                if ("WIFI".equalsIgnoreCase(typeName)) {
                    return 2;
                } else if ("MOBILE".equalsIgnoreCase(typeName) && !TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    return 1;
                } else {
                    // getTelephonyManager can return null; the call on the next line then throws,
                    // and the catch below turns that into 3.
                    TelephonyManager telephonyManager = getTelephonyManager(context);
                    int networkType = telephonyManager.getNetworkType();
                    // TelephonyManager network-type constants are bucketed into 4, 5, 6 and 7.
                    // Only 13 gives 6 and only 20 gives 7, while any unlisted value falls back to
                    // 2, the same code as Wi-Fi.
                    switch(networkType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return 4;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return 5;
                        case 13:
                            return 6;
                        case 20:
                            return 7;
                        default:
                            return 2;
                    }
                }
            } else {
                return -1;
            }
        } catch (Throwable e) {
            AmiiboLog.logThrowable(e);
            return 3;
        }
    }

    public static String getAndroidId(Context context) {
        String device_id;
        try {
            // Returns "" only when the read throws; a missing setting comes back as null and is
            // passed through.
            device_id = Settings.System.getString(context.getApplicationContext().getContentResolver(), "android_id");
        } catch (Exception e) {
            AmiiboLog.logThrowable(e);
            device_id = "";
        }

        return device_id;
    }

    public static String getImeiForSlot(Context context, int slotId) {
        // Below API 23 the runtime permission check is skipped. From 23 on, a missing
        // READ_PHONE_STATE returns "" without touching the telephony service.
        boolean canReadImei = Build.VERSION.SDK_INT < 23 || hasPermissions(context, "android.permission.READ_PHONE_STATE");
        if (!canReadImei) {
            return "";
        } else {
            String imei = "";
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager != null) {
                imei = readImei(telephonyManager, slotId);
            }

            return imei;
        }
    }

    /**
     * Returns 4 when the UI mode type is 4 and 0 on any error. Otherwise it masks screenLayout
     * with 15 to get the size class and returns 2 for class 3 or above, else 1. For example
     * screenLayout 0x13 gives 0x13 & 15 = 3, so the result is 2.
     */
    public static int getScreenType(Context context) {
        try {
            UiModeManager uiModeManager = (UiModeManager)context.getSystemService("uimode");
            if (uiModeManager.getCurrentModeType() == 4) {
                return 4;
            } else {
                int screenLayout = context.getResources().getConfiguration().screenLayout;
                return (screenLayout & 15) >= 3 ? 2 : 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" when the package lookup or anything else throws; a versionName that is unset in
     * the manifest comes back as null.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }
}
