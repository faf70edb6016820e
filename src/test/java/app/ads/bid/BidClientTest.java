package app.ads.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.valdanor.amiibo.AdSlot;

import app.http.LocalServer;
import app.trans.util.Md5Utils;
import app.trans.util.SecretKeyManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class BidClientTest {

    @Rule
    public final TestRule fresh = LocalServer.freshInstances(SecretKeyManager.class, BidClient.class);

    @Test
    public void bidCarriesEncryptedDeviceFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setImei("860000000000001");
        Shadows.shadowOf(tm).setSimOperator("46000");
        ShadowLocationManager lm = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled("network", false);
        lm.setProviderEnabled("gps", true);
        Location here = new Location("gps");
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        lm.setLastKnownLocation("gps", here);
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.valdanor.pinduoduo";
        Shadows.shadowOf(app.getPackageManager()).installPackage(pdd);

        try (LocalServer server = new LocalServer(r -> "200 {\"ret\":0}")) {
            server.pointAt(app, "ad_server_url", "");
            BidClient client = BidClient.getInstance("app9");
            assertEquals("{\"ret\":0}", client.requestBid(app, new AdSlot("p1", 640, 360, 3), 2000, 3).getBody());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("GET /api/v1?code=1&app_id=app9&secret_ts="));
            JSONObject bid = new JSONObject(SecretKeyManager.getInstance().decrypt(request.split("&content=")[1].split(" ")[0]));
            assertEquals(2, bid.getJSONArray("pos").length());
            assertEquals(3, bid.getJSONArray("pos").getJSONObject(0).getInt("ad_format_type"));
            JSONObject device = bid.getJSONObject("device");
            assertEquals(Md5Utils.md5String("860000000000001"), device.getString("imei_md5"));
            assertEquals(1, device.getInt("pdd_install"));
            assertEquals(1, bid.getJSONObject("network").getInt("carrier"));
            assertEquals(2, bid.getJSONObject("network").getInt("connect_type"));
            assertEquals(31.25e6, bid.getJSONObject("geo").getDouble("lat"), 1);
            assertEquals("com.aiqi.drermj", bid.getJSONObject("media").getString("app_bundle_id"));

            client.fetchConfig(app);
            assertTrue(server.requests.get(1).startsWith("GET /api/config?app_id=app9&app_bundle_id=com.aiqi.drermj&secret_ts="));
        }
    }
}
