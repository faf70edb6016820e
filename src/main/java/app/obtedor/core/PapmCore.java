/*
 * Keeps process-wide state in one lazily created singleton. One of the init methods sets the
 * application, current process name, logger, start time and data directory, and the getters read
 * them afterwards. Initialisation registers a single lifecycle callback that relays every activity
 * event to the listeners in lifecycleListeners under that set's lock and records a resume. It also
 * posts a task to the shared executor handler that fills runningProcessNames. isMainProcess and
 * getSharedPreferences dereference application, so they need an init call first.
 */
package app.obtedor.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sdk.log.SdkEnvironment;
import app.obtedor.system.SystemInfo;
import app.obtedor.thread.ExecutorHelper;

public class PapmCore {
  /**
   * Volatile so that the double-checked getInstance hands other threads a fully constructed
   * object.
   */
  private static volatile PapmCore instance;
  private long startTime;
  private String dataDir;
  private String currentProcess;
  private SdkEnvironment logger;
  private Application application;
  private Set<String> runningProcessNames;

  private PapmCore() {
    // Allocated and discarded; nothing keeps a reference to it
    new ConcurrentHashMap<>();
  }

  /**
   * The unlocked check skips locking once the instance exists. The second check, inside the lock,
   * stops two threads that both passed the first check from creating two instances.
   */
  public static PapmCore getInstance() {
    if (instance != null) return instance;
    synchronized (PapmCore.class) {
      if (instance != null) return instance;
      instance = new PapmCore();
      return instance;
    }
  }

  /**
   * Collects the processName of every running app process reported by ActivityManager. Returns an
   * empty set when the service or its list is unavailable, and repeated names collapse into one
   * entry.
   */
  private Set<String> getRunningProcessNames() {
    Set<String> set = new HashSet<>();
    ActivityManager am =
        (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return set;
    }
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
    if (runningProcesses == null || runningProcesses.isEmpty()) {
      return set;
    }

    for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
      set.add(runningProcess.processName);
    }
    return set;
  }

  public Application getApplication() {
    return application;
  }

  public void init(
      @NonNull Application app, @NonNull String processName, @NonNull SdkEnvironment logger) {
    initWithStartTime(app, processName, logger, SystemClock.elapsedRealtime());
  }

  public String getCurrentProcess() {
    return currentProcess;
  }

  /**
   * Before init both currentProcess and application are null, so this throws NullPointerException.
   */
  public boolean isMainProcess() {
    return currentProcess.equals(application.getPackageName());
  }

  public void initWithDefaultProcess(
      @NonNull Application application, @NonNull SdkEnvironment logger) {
    init(application, SystemInfo.getProcessName(application), logger);
  }

  public void setTag(@NonNull String tag) {
    com.valdanor.tag.TagStore.getInstance().setTag(tag);
  }

  /**
   * Integer division truncates, so 2999 ms after startTime gives 2. Before init startTime is 0, so
   * the value counts from boot.
   */
  public long getElapsedSeconds() {
    return (SystemClock.elapsedRealtime() - startTime) / 1000;
  }

  public String getDataDir() {
    return dataDir;
  }

  public SdkEnvironment getLogger() {
    return logger;
  }

  /**
   * The file name is "papm_sp_" plus the suffix from SystemInfo, so each distinct suffix gets its
   * own private preferences file.
   */
  public @NonNull SharedPreferences getSharedPreferences() {
    return application.getSharedPreferences(
        "papm_sp_" + SystemInfo.getPrefsNameSuffix(application), Context.MODE_PRIVATE);
  }

  /**
   * Every callback below iterates this set while holding its monitor, so changes made under the
   * same monitor cannot interleave with a dispatch.
   */
  private HashSet<Application.ActivityLifecycleCallbacks> lifecycleListeners = new HashSet<>();
  /**
   * Set on the first onActivityResumed; nothing shown resets it.
   */
  private boolean resumed;

  /**
   * init passes the current elapsedRealtime. Callers can pass an earlier moment on the same clock
   * so that getElapsedSeconds counts from it.
   */
  public void initWithStartTime(
      @NonNull Application app,
      @NonNull String processName,
      @NonNull SdkEnvironment logger,
      long startTime) {
    application = app;
    currentProcess = processName;
    this.logger = logger;
    this.startTime = startTime;
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    // The process list is built later on the handler's thread, so runningProcessNames stays null
    // until that task runs.
    ExecutorHelper.getInstance()
        .getHandler()
        .post(
            new Runnable() {
              @Override
              public void run() {
                runningProcessNames = getRunningProcessNames();
              }
            });

    try {
      // getExternalFilesDir returns null when shared storage is unavailable; getPath then throws,
      // and the internal files directory is used instead.
      dataDir = application.getExternalFilesDir("papm4sdk").getPath();
    } catch (Throwable e) {
      dataDir = application.getFilesDir() + File.separator + "papm4sdk";
    }
  }

  /**
   * The only object registered with the application; each method forwards its event to every
   * listener in lifecycleListeners.
   */
  Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityCreated(activity, savedInstanceState);
            }
          }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityDestroyed(activity);
            }
          }
        }

        @Override
        public void onActivityPaused(Activity activity) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityPaused(activity);
            }
          }
        }

        @Override
        public void onActivityResumed(Activity activity) {
          // Set before dispatch, so listeners already see isResumed return true.
          resumed = true;
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityResumed(activity);
            }
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivitySaveInstanceState(activity, outState);
            }
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityStarted(activity);
            }
          }
        }

        @Override
        public void onActivityStopped(Activity activity) {
          synchronized (lifecycleListeners) {
            for (Application.ActivityLifecycleCallbacks lifecycleListener : lifecycleListeners) {
              lifecycleListener.onActivityStopped(activity);
            }
          }
        }
      };

  public boolean isResumed() {
    return resumed;
  }
}
