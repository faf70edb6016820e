package app.icon.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.shell.framework.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.network.notch.NotchDetector;
import app.network.notch.NotchDetectorFactory;
import app.network.notch.NotchInfo;
import app.network.notch.vendor.VendorANotchDetector;

@RunWith(RobolectricTestRunner.class)
public class AbstractIconInterceptorTest {

    @Test
    public void cutoutDetectionFallsBackFromTheVendorApiAndFeedsTheActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertFalse(AppActivity.hasNotchInScreen);
        String maker = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        try {
            NotchDetector detector = NotchDetectorFactory.getDetector();
            assertTrue(detector instanceof VendorANotchDetector);
            assertFalse(detector.detect(activity).hasNotch());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    @Test
    public void iconIsKeptClearOfTheNotch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        final NotchInfo notch = new NotchInfo(new Rect(100, 0, 220, 60));
        AbstractIconInterceptor interceptor = new AbstractIconInterceptor(d.k()) {
            @Override
            protected NotchDetector getNotchInfo() {
                return context -> notch;
            }
        };
        View icon = new View(activity);
        Point p = new Point(150, 10);
        assertTrue(interceptor.intercept(icon, p, true));
        assertEquals(new Point(150, 60), p);
        int height = activity.getWindow().getDecorView().getHeight();
        assertEquals(height - 60, interceptor.getRect().bottom);

        AbstractIconInterceptor none = new AbstractIconInterceptor(d.k()) {
            @Override
            protected NotchDetector getNotchInfo() {
                return context -> new NotchInfo();
            }
        };
        Point q = new Point(150, 10);
        assertFalse(none.intercept(icon, q, true));
        assertEquals(new Point(150, 10), q);
    }
}
