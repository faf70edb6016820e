package app.network.notch.vendor;

import android.content.Context;

/**
 * Vendor B flags the notch in the system property ro.miui.notch and sizes it in system dimens.
 */
public class VendorBNotchDetector extends GenericNotchDetector {

    @Override
    protected int[] vendorNotchSize(Context context) throws Exception {
        Class<?> props = Class.forName("android.os.SystemProperties");
        int notch = (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
        if (notch != 1) {
            return null;
        }
        return new int[]{systemDimen(context, "notch_width"), systemDimen(context, "notch_height")};
    }
}
