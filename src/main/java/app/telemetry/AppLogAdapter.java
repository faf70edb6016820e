/*
 * Implements u38c0_2 by forwarding device and install IDs to DeviceIdReporter. ԙ passes the first
 * two of its three IDs, and ᮾ passes the current pair whether or not changed is set. The remaining
 * three methods do nothing.
 */
package app.telemetry;

import com.bytedance.applog.u38c0_2;

import org.json.JSONObject;

public final class AppLogAdapter implements u38c0_2 {

  @Override
  public void ԙ(String deviceId, String installId, String extraId) {
    DeviceIdReporter.reportDeviceIds(deviceId, installId);
  }

  @Override
  public void ᮾ(boolean changed, String previousDeviceId, String deviceId, String previousInstallId, String installId, String previousExtraId, String extraId) {
    DeviceIdReporter.reportDeviceIds(deviceId, installId);
  }

  @Override
  public void ল(boolean changed, JSONObject config) {}

  @Override
  public void 㭝(boolean changed, JSONObject config) {}

  @Override
  public void 㣀(String first, String second) {}

}
