package app.network.notch.vendor;

import android.content.Context;

/**
 * Vendor A reports the notch through its HwNotchSizeUtil class.
 */
public class VendorANotchDetector extends GenericNotchDetector {

    @Override
    protected int[] vendorNotchSize(Context context) throws Exception {
        Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        if (!(Boolean) util.getMethod("hasNotchInScreen").invoke(null)) {
            return null;
        }
        return (int[]) util.getMethod("getNotchSize").invoke(null);
    }
}
