/*
 * Gathers a one-time snapshot of app and device attributes (version name, telephony values, Wi-Fi
 * and interface MAC addresses, Android ID, CPU name and core count, memory, screen size) into
 * public fields, and derives a device UUID that persists across launches. setContext must run
 * before getInstance. The first getInstance loads InstanceHolder, whose constructor call runs
 * collectInfo with the static context. The static initialized flag lets collection run once per
 * process, while later calls still replace the static context. Each probe has its own try block,
 * so a failure leaves that field at its default and the remaining probes still run.
 */
package app.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

import app.device.util.ContextHolder;

/**
* @描述：设备信息
*/
public class DeviceInfo {

    /**
     * Shared by every instance; getInstance throws until setContext has stored a non-null value
     * here.
     */
    public static Context context;
    /**
     * Set before any probe runs, so every later collectInfo call returns at once, on any instance.
     */
    public static boolean initialized = false;

    public UUID deviceUuid = null;
    public String imei = null;
    public String androidId = null;
    public String networkOperator = "";
    public String macAddress = null;
    /**
     * Uppercase hex of the last interface found with a hardware address, colons removed; stays
     * "unknow" when no interface has one.
     */
    public String macAddressPlain = "unknow";
    public String versionName = "0";
    public String cpuName = "unknow";
    public String cpuCount = "unknow";
    public String memory = "unknow";
    public String screenResolution = "unknow";
    public boolean ready = false;

    public DeviceInfo() {
        collectInfo(context);
    }

    public static void setContext(Context context) {
        DeviceInfo.context = context;
    }

    /**
     * Only the context is checked here; the first call triggers InstanceHolder's static
     * initializer, which builds the single instance and thereby runs collectInfo.
     */
    public static DeviceInfo getInstance() {
        if (context == null) {
            throw new RuntimeException("请先调用setContext()方法");
        }
        return DeviceInfo.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static DeviceInfo instance = new DeviceInfo();
    }


    public void collectInfo(Context context) {
        // Assigned before the guard, so even a call that returns early swaps the shared context.
        DeviceInfo.context = context;
        if (context == null || DeviceInfo.initialized) {
            return ;
        } else {
            DeviceInfo.initialized = true;
            try {
                // versionName keeps "0" if the package lookup throws.
                PackageInfo packageInfo = DeviceInfo.context.getPackageManager().getPackageInfo(DeviceInfo.context.getPackageName(), 0);
                this.versionName = packageInfo.versionName;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) DeviceInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.getLine1Number();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // If either telephony call throws, imei stays null and networkOperator stays "",
                // which sends the ID derivation below to the Android ID branch.
                String imeiLog = telephonyManager.getDeviceId();
                this.imei = imeiLog;
                this.networkOperator = telephonyManager.getNetworkOperator();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                WifiManager wifiManager = (WifiManager) DeviceInfo.context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                this.macAddress = wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("AConfigImp", "ANDROIDID " + androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result;
            try {
                FileReader cpuReader = new FileReader("/proc/cpuinfo");
                BufferedReader cpuBufferedReader = new BufferedReader(cpuReader);
                String firstLine = cpuBufferedReader.readLine();
                cpuBufferedReader.close();
                // Splits the first /proc/cpuinfo line at the first colon and the whitespace after
                // it; "Processor\t: ARMv7" gives ["Processor\t", "ARMv7"], and parts[1] becomes
                // the CPU name.
                String[] parts = firstLine.split(":\\s+", 2);

                for (int i = 0; i < parts.length; ++i) {
                    Log.i("getCpuName", parts[i]);
                }

                result = parts[1];
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = "unknow";
            } catch (IOException e) {
                e.printStackTrace();
                result = "unknow";
            }

            this.cpuName = result;

            try {
                // Counts the entries under /sys/devices/system/cpu/ that CpuFileFilter accepts; if
                // listFiles returns null, the resulting exception is caught and the count becomes
                // "unknow".
                result = new StringBuilder().append("").append    (new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter(this)).length).toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = "unknow";
            }

            this.cpuCount = result;
            // Reset so that a failed memory read stores "unknow" instead of the core count left in
            // result.
            result = "unknow";

            try {
                FileReader memReader = new FileReader("/proc/meminfo");
                BufferedReader memBufferedReader = new BufferedReader(memReader, 8192);
                // Takes the second whitespace-separated token of the first meminfo line;
                // "MemTotal:  3809200 kB" gives "3809200".
                String memTotal = memBufferedReader.readLine().split("\\s+")[1];
                memBufferedReader.close();
                // Kilobytes divided by 1048576 (1024 × 1024) and rounded up: 3809200 / 1048576 ≈
                // 3.63, so 4 is stored as "4GB".
                int memoryGb = memTotal != null ? (new Float(Math.ceil(((float) (new Float(memTotal)).floatValue() / 1048576.0F)))).intValue() : 0;
                result = memoryGb + "GB";
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.memory = result;

            try {
                DisplayMetrics displayMetrics = DeviceInfo.context.getResources().getDisplayMetrics();
                this.screenResolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }

            //获取设备ID
            Object deviceID = null;
            // Local copies shadow the fields for the derivation below.
            String imei = this.imei;
            String androidId = this.androidId;
            String mac = this.macAddress;

            try {
                ContextHolder.checkContext();
                // A stored ID takes priority; one is derived only when the preference has no
                // value.
                String deviceId = ContextHolder.appContext.getSharedPreferences("d_data", 0).getString("key_device_id", null);
                if (deviceId == null) {
                    // A null IMEI or the fifteen-zero string falls through to the Android ID
                    // branch.
                    if (imei != null && ! TextUtils.equals("000000000000000", imei)) {
                        // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same IMEI
                        // and MAC always give the same ID; a null MAC is concatenated as the text
                        // "null".
                        deviceID = UUID.nameUUIDFromBytes((imei + mac).getBytes("utf8"));
                        Log.d("Devis", "deviceID3: " + deviceID);
                        // 生成结果与这些固定值相同时改用随机UUID
                        if (TextUtils.equals(((UUID) deviceID).toString(), "4ba36d23-a78c-3393-b490-0ef38019d8ff")) {
                            deviceID = UUID.randomUUID();
                            Log.d("Devis", "deviceID4: " + deviceID);
                        } else if (TextUtils.equals(((UUID) deviceID).toString(), "a739e25e-1b02-3ac2-89d8-f5d10fbc8856")) {
                            deviceID = UUID.randomUUID();
                            Log.d("Devis", "deviceID5: " + deviceID);
                        }
                    } else {
                        try {
                            // This one Android ID value gets a random UUID. Any other value, null
                            // included, is hashed together with the MAC the same way as the IMEI.
                            if ("9774d56d682e549c".equals(androidId)) {
                                deviceID = UUID.randomUUID();
                            } else {
                                deviceID = UUID.nameUUIDFromBytes((androidId + mac).getBytes("utf8"));
                            }
                            Log.d("Devis", "deviceID2: " + deviceID);
                        } catch (Exception e) {
                        }
                    }
                    Log.d("show_device_id", deviceID + "   no SPUtil");
                } else {
                    // A malformed stored string makes fromString throw; the outer catch then
                    // leaves deviceID null, and deviceUuid becomes null as well.
                    deviceID = UUID.fromString(deviceId);
                    Log.d("show_device_id", deviceID + "   UUID.fromString");
                }
                Log.v("Devis", "deviceID6: " + deviceID);

                // This check runs on stored and derived IDs alike, so a match is replaced and the
                // new random value is saved.
                if (deviceID.toString().equals("d41d8cd9-8f00-3204-a980-0998ecf8427e")) {
                    deviceID = UUID.randomUUID();
                    Log.d("Devis", "deviceID7: " + deviceID);
                }

                ContextHolder.checkContext();
                // The ID is written back on every collection, so a derived or replaced value is
                // read from storage on later launches; apply() commits in the background.
                SharedPreferences.Editor editor = ContextHolder.appContext.getSharedPreferences("d_data", 0).edit();
                editor.putString("key_device_id", deviceID.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays null if the block above threw before deviceID was assigned.
            this.deviceUuid = (UUID) deviceID;

            //读取MAC地址

            try {
                // Each interface with a non-empty hardware address overwrites macAddressPlain, so
                // the last such interface in enumeration order is the one kept.
                Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    int i;
                    if (hardwareAddress != null && hardwareAddress.length != 0) {
                        StringBuilder builder = new StringBuilder();
                        byte[] bytes = hardwareAddress;
                        int length = hardwareAddress.length;

                        for (i = 0; i < length; ++i) {
                            byte b = bytes[i];
                            // Each byte becomes two uppercase hex digits and a colon; bytes 0x0A
                            // and (byte) 0xFF give "0A:FF:".
                            builder.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                        }

                        if (builder.length() > 0) {
                            i = builder.length();
                            // Drops the trailing colon.
                            builder.deleteCharAt(i - 1);
                        }

                        this.macAddressPlain = builder.toString();
                        // Removing the colons turns "0A:FF" into "0AFF".
                        this.macAddressPlain = this.macAddressPlain.replaceAll(":", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True only for the exact state string "mounted"; a read-only mount reports a different state
     * and gives false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

}
