package app.network.notch.vendor;

import android.content.Context;

/**
 * Vendor D answers through FtFeature.isFeatureSupport(0x20); its notch is 100 x 27 dp.
 */
public class VendorDNotchDetector extends GenericNotchDetector {

    @Override
    protected int[] vendorNotchSize(Context context) throws Exception {
        Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
        if (!(Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20)) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return new int[]{(int) (100 * density), (int) (27 * density)};
    }
}
