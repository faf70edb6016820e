package app.network.notch.vendor;

import android.content.Context;

/**
 * Vendor E declares the notch in the system bool config_screen_has_notch and dimens notch_w/notch_h.
 */
public class VendorENotchDetector extends GenericNotchDetector {

    @Override
    protected int[] vendorNotchSize(Context context) throws Exception {
        int id = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        if (id <= 0 || !context.getResources().getBoolean(id)) {
            return null;
        }
        return new int[]{systemDimen(context, "notch_w"), systemDimen(context, "notch_h")};
    }
}
