/*
 * Samples the accelerometer in bursts and hands batches of readings to a ParamsCallback. start
 * clears the buffers, stores the callback and registers the listener. The listener records only
 * while collecting is true. When it holds ten samples and more than a second has passed since the
 * last delivery, it fills payload, calls back, clears everything and calls stopSampling(false).
 * That call unregisters the listener and posts a restart to the main-thread handler for 60 seconds
 * later; stopSampling(true) instead cancels whatever is pending on that handler.
 */
package app.telemetry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import c.l.o.TelemetryManager;

public class MotionSampler {
    /**
     * Created once under lock with double-checked locking; later callers get the same instance
     * whatever context they pass.
     */
    public static MotionSampler instance = null;
    public static final byte[] lock = new byte[0];
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public long lastUploadTime = 0L;
    public List<String> xValues = new ArrayList();
    public List<String> yValues = new ArrayList();
    public List<String> zValues = new ArrayList();
    public long lastTimestamp = 0L;
    public HashMap<String, String> payload = new HashMap();
    public boolean collecting = false;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TelemetryManager.ParamsCallback callback;

    public MotionSampler(Context context) {
        try {
            // If this lookup throws, sensorManager stays null, and start and stopSampling then
            // skip registering and unregistering.
            this.sensorManager = (SensorManager)context.getSystemService("sensor");
            this.accelerometer = this.sensorManager.getDefaultSensor(1);
        } catch (Exception e) {
        }

    }

    public static MotionSampler getInstance(Context context) {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new MotionSampler(context);
                }
            }
        }

        return instance;
    }

    public void start(TelemetryManager.ParamsCallback callback) {
        // Clearing here means each restart begins a fresh batch.
        this.xValues.clear();
        this.yValues.clear();
        this.zValues.clear();
        this.payload.clear();
        this.callback = callback;
        if (this.sensorManager != null) {
            // 2 is SensorManager.SENSOR_DELAY_UI.
            this.sensorManager.registerListener(this.sensorListener, this.accelerometer, 2);
        }

    }

    public SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            if (MotionSampler.this.collecting) {
                try {
                    MotionSampler.this.xValues.add(event.values[0] + "");
                    MotionSampler.this.yValues.add(event.values[1] + "");
                    MotionSampler.this.zValues.add(event.values[2] + "");
                    // 每攒够10个样本且距上次回调超过1秒时回调一次，之后停止采样，60秒后重新开始
                    if (MotionSampler.this.xValues.size() == 10) {
                        long now = System.currentTimeMillis();
                        if (now - MotionSampler.this.lastUploadTime > 1000L) {
                            // rate is the gap in milliseconds from the previous event: 1500000000
                            // ns becomes 1500 ms, and with lastTimestamp 1440 the value is "60".
                            MotionSampler.this.payload.put("rate", event.timestamp / 1000000L - MotionSampler.this.lastTimestamp + "");
                            // Each list goes through fastjson and comes out as a JSON array
                            // string, such as ["0.12","9.81"].
                            MotionSampler.this.payload.put("x", JSON.parseArray(JSON.toJSONString(MotionSampler.this.xValues)).toString());
                            MotionSampler.this.payload.put("y", JSON.parseArray(JSON.toJSONString(MotionSampler.this.yValues)).toString());
                            MotionSampler.this.payload.put("z", JSON.parseArray(JSON.toJSONString(MotionSampler.this.zValues)).toString());
                            if (MotionSampler.this.callback != null) {
                                // The same map is cleared right after this call, so a callback
                                // must copy any value it wants to keep.
                                MotionSampler.this.callback.onParams(MotionSampler.this.payload);
                            }

                            MotionSampler.this.lastUploadTime = System.currentTimeMillis();
                            MotionSampler.this.xValues.clear();
                            MotionSampler.this.yValues.clear();
                            MotionSampler.this.zValues.clear();
                            MotionSampler.this.payload.clear();
                            MotionSampler.this.stopSampling(false);
                        }
                    }

                    // Kept in milliseconds so the next delivery can compute rate.
                    MotionSampler.this.lastTimestamp = event.timestamp / 1000000L;
                } catch (Exception e) {
                }

            }
        }
    };

    public void stopSampling(boolean cancelRestart) {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }

        if (cancelRestart) {
            // Removes everything posted to mainHandler, including a restart that is still pending.
            mainHandler.removeCallbacksAndMessages(null);
        } else if (mainHandler != null) {
            Handler handler = mainHandler;
            Runnable restart = new Runnable() {
                public void run() {
                    MotionSampler.this.start(MotionSampler.this.callback);
                }
            };
            // The restart reuses the last stored callback after 60000 ms.
            handler.postDelayed(restart, 60000L);
        }

    }
}
