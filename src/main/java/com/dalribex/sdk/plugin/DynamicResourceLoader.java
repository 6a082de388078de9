/*
 * Wraps a base Context so that resources, assets, class loading and layout inflation come from an
 * external APK at a configured path. Callers set the APK path and a ResourceInfoStorge, then call
 * init(). It reads the APK's package name, builds a DexClassLoader and a Resources object over the
 * APK's assets, and creates a layout inflater bound to this wrapper. The name-based lookup helpers
 * then resolve resources against the APK's package, and getActivityProxy loads a class from the
 * APK and builds it with that inflater and a host Activity. One shared instance lives in a static
 * field until onDestory clears it.
 */
package com.dalribex.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalribex.sdk.BaseApplication;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicResourceLoader extends ContextWrapper {

    private Resources mResource;
    private AssetManager mAssetManager;
    /**
     * Built lazily by getTheme from the APK resources.
     */
    private Resources.Theme mTheme = null;
    private DexClassLoader classLoader;
    private Context ctx;
    /**
     * Shared instance returned by both getInstance overloads.
     */
    private static DynamicResourceLoader dynamicResourceLoader; // 单例
    private LayoutInflater mLayoutInflater = null;
    /**
     * APK package name used to qualify class names and as the package for every getIdentifier
     * lookup.
     */
    private String resourcePkgname = "";
    private static Object obj = new Object();//锁
    private String newApkPath = "";
    private String dynamicRootPath = "";
    private ResourceInfoStorge storage;
    public static final String LAYOUT = "layout";
    public static final String ID = "id";
    public static final String RESOURCE_TYPE_COLOR = "color";
    public static final String RESOURCE_TYPE_STRING = "string";
    public static final String RESOURCE_TYPE_PICTURE = "drawable";
    public static final String RESOURCE_TYPE_ANIM = "anim";


    public void setApkPath(String apkpath) {
        this.newApkPath = apkpath;
    }

    public void setResourceInfoStorge(ResourceInfoStorge storage) {
        this.storage = storage;
    }

    /**
     * Creates the shared instance on the first call; later calls ignore base and return the
     * existing instance.
     */
    public static DynamicResourceLoader getInstance(Context base) {
        if (dynamicResourceLoader == null) {
            synchronized (obj) {
                dynamicResourceLoader = new DynamicResourceLoader(base);
            }
        }
        return dynamicResourceLoader;
    }


    /**
     * Same as the overload above, but uses the application instance as the base context.
     */
    public static DynamicResourceLoader getInstance() {
        if (dynamicResourceLoader == null) {
            synchronized (obj) {
                dynamicResourceLoader = new DynamicResourceLoader(BaseApplication.getApplicationInstance());
            }
        }
        return dynamicResourceLoader;
    }


    private DynamicResourceLoader(Context base) {
        super(base);
        ctx = base;
    }

    /**
     * 读取插件APK的包名
     *
     * @param dexpath
     * @return 包名，读取失败时为空串
     */
    private String getPkgName(String dexpath) {
        // Parses the archive without installing it and returns "" when it can't be read.
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(dexpath,
                PackageManager.GET_ACTIVITIES);
        String packname = "";
        if (info == null) {
            packname = "";
        } else {
            packname = info.applicationInfo.packageName;
        }
        return packname;
    }


    /**
     * setApkPath and setResourceInfoStorge must be called first, because initResource reads both.
     * The order matters: the package name must be known before lookups, and the inflater is
     * created last.
     */
    public void init() {
        resourcePkgname = getPkgName(this.newApkPath);
        Log.d("sdxsssa", "filePath-" + newApkPath);
        initResource(this.newApkPath);
        // Called only to create and cache mLayoutInflater; the returned value is discarded.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getSystemService(String name) {
        Log.d("xc", "3");
        // On the first inflater request this creates and caches mLayoutInflater but still returns
        // the base service; later requests return the cached inflater.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mLayoutInflater != null) {
                return mLayoutInflater;
            }

            if (Integer.parseInt(Build.VERSION.SDK) < 23) {//android 6.0以下版本
                try {
                    Class<?> localClass = Class.forName("com.android.internal.policy.PolicyManager");
                    Method localMethod = localClass.getMethod("makeNewLayoutInflater", Context.class);
                    // The inflater is built on this wrapper, so the layouts it inflates take their
                    // resources and class loader from the APK.
                    mLayoutInflater = (LayoutInflater) localMethod.invoke(null, this);
                    if (mLayoutInflater == null) {
                        Log.d("sdxsssa", "mLayoutInflater==null");
                    } else {
                        Log.d("sdxsssa", "mLayoutInflater ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//android 6.0 及以上版本
                try {
                    Class<?> policyClass = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
                    Constructor<?> localConstructor = policyClass.getConstructor(Context.class);
                    // From API 23 on, the internal PhoneLayoutInflater class is constructed
                    // directly; a failure is printed and leaves the inflater null.
                    mLayoutInflater = (LayoutInflater) localConstructor.newInstance(this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public AssetManager getAssets() {
        return mAssetManager;
    }

    @Override
    public Resources getResources() {
        return mResource;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * 从插件中加载并实例化Activity代理类
     *
     * @param clsname
     * @param act
     * @return 代理对象，失败时为null
     */
    public Object getActivityProxy(String clsname, Activity act) {
        Object actProxy = null;
        try {
            Log.d("sdxsssa", "find ........" + resourcePkgname + "." + clsname);
            String fullclsname = "";
            // With package a.b, the name "ui.Main" becomes "a.b.ui.Main", while a name containing
            // "a.b" anywhere is used unchanged.
            if (clsname.indexOf(resourcePkgname) >= 0) {
                fullclsname = clsname;
            } else {
                fullclsname = resourcePkgname + "." + clsname;
            }
            Log.d("sdxsssa", "fullclsname-" + fullclsname);
            Class cls = null;
            try {
                // The parent is the host class loader, so a class name that also exists in the
                // host resolves to the host's copy first.
                cls = classLoader.loadClass(fullclsname);
            } catch (Exception exx) {
                exx.printStackTrace();
                return null;
            }
            if (cls == null) {
                Log.d("sdxsssa", "cls == null");
                return null;
            } else {
                Log.d("sdxsssa", "cls != null");
            }
            // The plugin class must declare a public constructor taking exactly (LayoutInflater,
            // Activity).
            Constructor cttParamsStrInt = cls.getConstructor(new Class[]{
                    LayoutInflater.class,
                    Activity.class});
            actProxy = cttParamsStrInt.newInstance(new Object[]{mLayoutInflater, act});
            if (actProxy == null) {

                Log.d("sdxsssa", "actProxy == null");
                return null;
            } else {
                Log.d("sdxsssa", "actProxy != null");
            }
        } catch (Exception e) {
            Log.d("sdxsssa", "" + e.toString());
            e.printStackTrace();
        }
        return actProxy;
    }


    /**
     * 从插件中加载并实例化FragmentActivity代理类
     *
     * @param clsname
     * @param act
     * @return 代理对象，失败时为null
     */
    public Object getActivityProxy(String clsname, FragmentActivity act) {
        Object actProxy = null;
        try {
            Log.d("sdxsssa", "find ........" + resourcePkgname + "." + clsname);
            String fullclsname = "";
            if (clsname.indexOf(resourcePkgname) >= 0) {
                fullclsname = clsname;
            } else {
                fullclsname = resourcePkgname + "." + clsname;
            }
            Log.d("sdxsssa", "fullclsname-" + fullclsname);
            Class cls = null;
            try {
                cls = classLoader.loadClass(fullclsname);
            } catch (Exception exx) {
                exx.printStackTrace();
                Log.d("sdxsssa", "classLoader.loadClass(fullclsname) happen error;-" + exx.toString());
                return null;
            }
            if (cls == null) {
                Log.d("sdxsssa", "cls == null");
                return null;
            } else {
                Log.d("sdxsssa", "cls != null");
            }
            // This overload needs a public (LayoutInflater, FragmentActivity) constructor, which
            // is a different signature from the Activity overload.
            Constructor cttParamsStrInt = cls.getConstructor(new Class[]{
                    LayoutInflater.class,
                    FragmentActivity.class});

            actProxy = cttParamsStrInt.newInstance(new Object[]{mLayoutInflater, act});
            if (actProxy == null) {

                Log.d("sdxsssa", "actProxy == null");
                return null;
            } else {
                Log.d("sdxsssa", "actProxy != null");
            }
        } catch (Exception e) {
            Log.d("sdxsssa", "" + e.toString());
            e.printStackTrace();
        }
        return actProxy;
    }


    @Override
    public Resources.Theme getTheme() {
        // Depends on init() having built mResource; Theme_Light is applied once and the theme is
        // cached.
        if (mTheme == null) {
            mTheme = mResource.newTheme();
            mTheme.applyStyle(android.R.style.Theme_Light, true);
        }
        return mTheme;
    }

    @Override
    public String getPackageName() {
        return resourcePkgname;
    }

    public View getLayout(String name) {
        View objView = null;
        // getIdentifier returns 0 for an unknown name; inflation also needs the inflater that
        // init() created.
        int resourceId = mResource.getIdentifier(name, LAYOUT, resourcePkgname);
        objView = mLayoutInflater.inflate(resourceId, null);

        return objView;
    }

    public int getResId(String id) {
        int resId = mResource.getIdentifier(id, ID, resourcePkgname);
        return resId;
    }
    public Animation getAnminiation(int id) {
        // The id must come from the APK's resources, because loading goes through this wrapper's
        // getResources.
        Animation animation = AnimationUtils.loadAnimation(this, id);
        return animation;
    }

    public Drawable getDrawable(String name) {
        int id = mResource.getIdentifier(name, RESOURCE_TYPE_PICTURE, resourcePkgname);
        // Resolves by name in the APK package, so a name that exists only in the host app is not
        // found.
        Drawable drawable = mResource.getDrawable(id);
        return drawable;
    }

    public int getColor(String name) {
        int id = mResource.getIdentifier(name, RESOURCE_TYPE_COLOR, resourcePkgname);
        int color = mResource.getColor(id);
        return color;
    }

    public String getString(String name) {
        int id = mResource.getIdentifier(name, RESOURCE_TYPE_STRING, resourcePkgname);
        String xtr = mResource.getString(id);
        return xtr;
    }


    /**
     * 初始化资源
     *
     * @param dexPath
     */

    private void initResource(String dexPath) {
        Log.d("sdxsssa", "newApkPath-" + newApkPath + "----optfileDir-" + storage.getCurSkinPkgInfo().optfileDir);
        // The APK's optimized dex files go in the directory given by the storage's current package
        // info; no native library path is set.
        classLoader = new DexClassLoader(newApkPath, storage.getCurSkinPkgInfo().optfileDir, null, ctx.getClassLoader());
        try {
            AssetManager assetManager =
                    (AssetManager) AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            // addAssetPath is reached by reflection so the APK's resources can be loaded without
            // installing it; init passes the same path that the class loader uses.
            addAssetPath.invoke(assetManager, dexPath);
            mAssetManager = assetManager;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Resources superRes = ctx.getResources();
        // Uses the host's display metrics and configuration, so density and locale qualifiers
        // match the running app.
        mResource = new Resources(mAssetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());
    }

    /**
     * Clears the static reference so the next getInstance builds a new loader; the resources and
     * class loader stay on this object.
     */
    public void onDestory() {
        dynamicResourceLoader = null;
        mLayoutInflater = null;
        ctx = null;
    }
}
