/*
 * A process-wide singleton that gives access to shared helpers: the image loader proxy, the
 * request manager, the JSON parser, and runners for the UI thread and a worker thread. getInstance
 * builds it lazily under a lock, and the constructor calls init, which fetches the image loader
 * proxy into a static field. The other getters go to their own factories on every call instead of
 * caching.
 */
package com.dalribex.sdk;

import com.dalribex.sdk.httprequest.RequestManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.sdk.imageloader.ImageLoaderProxy;
import com.dalribex.sdk.json.IJsonParser;
import com.dalribex.sdk.json.JsonParserFactory;
import com.dalribex.sdk.task.Task;
import com.dalribex.sdk.task.UIThread;
import com.dalribex.xutils.BitmapUtils;

public class AppContext {

    private static AppContext appContext;
    private static ImageLoaderProxy imageLoader = null;
    private static Object obj = new Object();

    /**
     * 程序应用级别初始化的一些工具类
     */
    public void init() {
        // The null check means only the first call fetches the proxy; later calls to init do
        // nothing.
        if (imageLoader == null) {
            imageLoader = ImageLoaderProxy.getInstance();
        }
    }

    private AppContext() {
        init();
    }

    public static AppContext getInstance() {
        // Both the check and the creation sit inside the lock, so concurrent first callers get one
        // instance.
        synchronized (obj) {
            if (appContext == null) {
                appContext = new AppContext();
            }
        }
        return appContext;
    }

    public RequestManager getRequestManager() {
        return RequestManager.getInstance(BaseApplication.getApplicationInstance());
    }

    public ImageLoaderProxy getImageLoader() {
        return imageLoader;
    }

    public IJsonParser getJsonParser() {
        return JsonParserFactory.getJsonParserInstance();
    }

    /**
     * <br>方法说明：运行到主线程
     * <br>输入参数：@param runable
     * <br>返回类型：void
     */
    public void execRunnableOnUiThread(Runnable runable) {
        UIThread.execute(runable);
    }

    /**
     * <br>方法说明：运行到子线程中
     * <br>输入参数：@param run
     * <br>返回类型：void
     */
    public void execRunnableOnThread(Runnable run) {
        Task.execRunnable(run);
    }


    /**
     * <br>功能简述：获取{@link ImageLoader}实例
     *
     * @return
     */
    @Deprecated
    public BitmapUtils getImageLoaderInstance() {
        return ImageLoader.getInstance(BaseApplication.getApplicationInstance());
    }
}
