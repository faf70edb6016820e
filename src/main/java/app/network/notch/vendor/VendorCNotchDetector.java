package app.network.notch.vendor;

import android.content.Context;

/**
 * Vendor C declares the notch as a system feature; its notch is 324 x 80 px.
 */
public class VendorCNotchDetector extends GenericNotchDetector {

    @Override
    protected int[] vendorNotchSize(Context context) throws Exception {
        if (!context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return null;
        }
        return new int[]{324, 80};
    }
}
