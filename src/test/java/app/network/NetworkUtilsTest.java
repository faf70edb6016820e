package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private void network(Context context, int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypeAndOperator() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE");
        network(activity, ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", NetworkUtils.getNetworkTypeName(activity));
        assertEquals(3, NetworkUtils.getNetworkCategory(activity));

        network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46001");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("中国联通", NetworkUtils.getOperatorName(activity));
        assertEquals(NetworkType.NET4G, NetworkUtils.getNetworkState(activity));
        assertEquals(5, NetworkUtils.getNetworkCategory(activity));
        assertEquals("LTE", NetworkUtils.getNetworkTypeLabel(activity));

        // operator groups: 3G of the telecom operator counts as telecom, GPRS of the mobile operator as common
        shadowOf(tm).setNetworkOperator("46003");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EVDO_A);
        assertEquals(2, NetworkUtils.getNetworkCategory(activity));
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals(NetworkType.CMNET, NetworkUtils.getNetworkState(activity));
        assertTrue(NetworkUtils.isCommonNet(activity));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(NetworkType.NO_NETWORK, NetworkUtils.getNetworkState(activity));
    }
}
