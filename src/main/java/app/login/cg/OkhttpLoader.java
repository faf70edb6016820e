/*
 * Makes okhttp and okio classes available at runtime. It probes for them with Class.forName, and
 * when one is missing it loads that library's dex file from the app cache directory and splices
 * its dex elements into an existing class loader's pathList through reflection. The public static
 * flags are shared state: checkOkhttp and prepareOkhttp both refresh the two exists flags, which
 * the debug dialog reads. prepareOkhttp returns the status codes listed on it and reports the
 * outcome through a toast.
 */
package app.login.cg;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.storage.file.Logger;

import com.tencent.ysdk.framework.dynamic.utils.Reflect;
import com.tencent.ysdk.shell.framework.d;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * okhttp 动态加载类
 */
public class OkhttpLoader {
    public static boolean okhttpLoaded = false;
    public static boolean okioLoaded = false;
    public static boolean okhttpExists = false;
    public static boolean okioExists = false;

    /**
     * Reads the private dexElements array of a class loader's path list object, looking the field
     * up on that object's runtime class.
     */
    private static Object getDexElements(Object paramObject)
            throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        return getField(paramObject, paramObject.getClass(), "dexElements");
    }

    /**
     * Opens the dex with a DexClassLoader whose parent is the target loader, then writes back to
     * the target's pathList a combined array with the new dex elements first. A path list searches
     * its elements in order, so from then on the target loader finds the new classes.
     */
    private static void loadDex(File dexFile)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        ClassLoader loader = d.k().e().getClassLoader();
        DexClassLoader dexLoader = new DexClassLoader(dexFile.getAbsolutePath(), null, null, loader);
        Object dexPathListObj = getPathList(dexLoader);
        Object pathListObj = getPathList(loader);
        Object dexElements = combineArrays(getDexElements(dexPathListObj), getDexElements(pathListObj));
        Object gameLoader = getPathList(loader);
        setField(gameLoader, gameLoader.getClass(), "dexElements", dexElements);
    }

    public static void checkOkhttp()
    {
        try
        {
            okhttpExists = classExists("okhttp3.OkHttpClient");
            okioExists = classExists("okio.Okio");
            Logger.i("YSDK_CG_LOGIN", "checkOkhttp isOkhttpExists= " + okhttpExists + " , isOkioExists= " + okioExists);
        }catch (Exception e)
        {
            Logger.w("YSDK_CG_LOGIN", "checkOkhttp "+e.getMessage());
        }
    }
    /**
     * Class.forName without a loader argument resolves through this class's own defining loader
     * and also initializes the class; any exception counts as absent.
     */
    private static boolean classExists(String className)
    {
        try
        {
            Class.forName(className);
            return  true;
        }catch (Exception e)
        {
            return false;
        }
    }
    private static Object getPathList(Object paramObject) throws ClassNotFoundException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException
    {
        // pathList is declared on BaseDexClassLoader, and getDeclaredField does not search
        // superclasses, so the field is looked up on that class explicitly rather than on the
        // loader's subclass.
        return getField(paramObject, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * 检查并准备okhttp 类, 失败时提供错误码
     * @return 0 表示正常
     * 103115 okhttp 类已经存在, 不需要dex
     * 103116 没有okhttp 的dex
     * 103117 没有okio 的dex
     * 103118 exception
     */
    public static int prepareOkhttp()
    {
        try
        {
            // support dynamic load
            okhttpExists = classExists("okhttp3.OkHttpClient");
            okioExists = classExists("okio.Okio");
            // When both are present nothing is loaded and 103115 is returned, which is also what a
            // later call returns after a successful load.
            if(okhttpExists && okioExists)
            {
                Logger.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed isOkhttpExists true isOkIoExists true");
                return 103115;
            }
            String cachePath = "/data/data/" + d.k().e().getPackageName() + "/cache";
            Logger.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed cachePath= " + cachePath);
            File okhttpDexFile = new File(cachePath, "okhttp-3.10.0.dex");
            File okioDexFile = new File(cachePath, "okio-1.14.0.dex");
            // The okhttp file is checked before the okio file, so when both classes and both files
            // are missing the result is 103116.
            if(!okhttpExists && !okhttpDexFile.exists())
            {
                Logger.i("YSDK_CG_LOGIN", "okhttpDexFile not exists " + okhttpDexFile.toString());
                return 103116;
            }
            if(!okioExists && !okioDexFile.exists())
            {
                Logger.i("YSDK_CG_LOGIN", "okioDexFile not exists " + okioDexFile.toString());
                return 103117;
            }
            // Only missing libraries are loaded; a library that is already present keeps the
            // classes it has.
            if(!okhttpExists)
            {
                Logger.i("YSDK_CG_LOGIN", "fill okioDexFile");
                loadDex(okhttpDexFile);
            }
            if(!okioExists)
            {
                Logger.i("YSDK_CG_LOGIN", "fill okioDexFile");
                loadDex(okioDexFile);
            }
            // The reflective userAgent call proves the okhttp classes resolve after the splice; if
            // it fails, control lands in the catch and returns 103118.
            Reflect reflect = Reflect.on("okhttp3.internal.Version");
            String okHttpVerion = (String) reflect.call("userAgent").get();
            Logger.i("YSDK_CG_LOGIN", "okHttpVersion= " + okHttpVerion);
            // Toasts are shown on the main thread: this runs on a pool thread without a Looper.
            toast("finish load!okhttpVersion= " + okHttpVerion);
        }catch (Exception e)
        {
            toast("finish fail!"+ e.getMessage());
            Logger.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed exception= " + e.getMessage());
            // This is reached by any exception in the steps above, for example when the runtime
            // lacks the pathList or dexElements fields.
            return 103118;
        }
        return 0;
    }
    private static void toast(final String text)
    {
        // Posting to the main looper lets callers on any thread show the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(d.k().b(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * setAccessible opens private fields for reading; NoSuchFieldException propagates to the
     * caller.
     */
    private static Object getField(Object paramObject, Class cls, String paramString)
            throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException
    {
        Field localField = cls.getDeclaredField(paramString);
        localField.setAccessible(true);
        return localField.get(paramObject);
    }

    private static Object combineArrays(Object paramObject1, Object paramObject2)
    {
        // The result uses the first array's element type. For example, lengths 2 and 3 give a
        // length-5 array: indices 0-1 come from the first array, and 2-4 come from the second at k
        // minus 2. Two empty inputs return an empty array.
        Class localClass = paramObject1.getClass().getComponentType();
        int i = Array.getLength(paramObject1);
        int j = i + Array.getLength(paramObject2);
        Object result = Array.newInstance(localClass, j);
        for (int k = 0; ; ++k){
            if (k >= j) {
                return result;
            }
            if (k < i) {
                Array.set(result, k, Array.get(paramObject1, k));
            } else {
                Array.set(result, k, Array.get(paramObject2, k - i));
            }
        }
    }

    /**
     * Replaces the field value on the given object; the value must match the declared field type
     * or set throws IllegalArgumentException.
     */
    private static void setField(Object paramObject1, Class cls, String paramString, Object paramObject2)
            throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException
    {
        Field localField = cls.getDeclaredField(paramString);
        localField.setAccessible(true);
        localField.set(paramObject1, paramObject2);
    }
}
