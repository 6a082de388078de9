package com.dalribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of starting the app under Robolectric, as Android does it: the application
 * (BJApplication, from the manifest) is already created by Robolectric; this launches the
 * manifest's launcher activity, runs the main looper alongside real time (replies come from worker
 * threads, StartA's timers are real ones), starts each activity and service the app starts, and
 * looks at a screen (its visible texts, a PNG of it). Used by StartAppRun and StartAppTest.
 */
public class AppHost {
    private static final long STEP = 50;
    /** How long a screen is given to settle (its replies, the timers it sets) before it is looked at. */
    public static final long SETTLE = 2000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    private int startId;
    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> activities =
            new ArrayList<ActivityController<? extends Activity>>();

    /** Android installs an app only signed; this build's signature is its own, not the release key. */
    public AppHost() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("com.dalribex debug build".getBytes())};
    }

    /** Starts the activity that the manifest declares for MAIN + LAUNCHER, as the home screen does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(main);
    }

    /** Runs the app until it starts an activity (then starts it and returns it), or null after maxMillis. */
    public Activity next(long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += STEP) {
            run(STEP);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return start(started);
            }
        }
        return null;
    }

    /** Runs the main looper (and its clock) and the services the app starts, for millis of real time. */
    public void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += STEP) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(serviceClass(service), service).create());
                }
                services.get(name).startCommand(0, ++startId);
            }
            Thread.sleep(STEP);
        }
    }

    private Activity start(Intent intent) {
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        current = Robolectric.buildActivity(activityClass(intent), intent).create();
        activities.add(current);
        if (current.get().isFinishing()) {
            // Finished in onCreate: Android skips start and resume and destroys it.
            current.destroy();
        } else {
            current.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current.get();
    }

    /** Closes what is still open, as Android does when the task is removed (MainA's timers stop). */
    public void close() {
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop();
        }
        for (ActivityController<? extends Activity> activity : activities) {
            if (!activity.get().isDestroyed()) {
                activity.get().finish();
                activity.destroy();
            }
        }
    }

    /** The texts of the visible TextViews (buttons too), in view-tree order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window (its content on the window background, laid out to the screen, if it was never shown) into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        if (!decor.isAttachedToWindow()) {
            decor = activity.findViewById(android.R.id.content);
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable window = activity.getWindow().getDecorView().getBackground();
        if (window != null && decor != activity.getWindow().getDecorView()) {
            window.setBounds(0, 0, decor.getWidth(), decor.getHeight());
            window.draw(canvas);
        }
        decor.draw(canvas);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        return (Class<? extends Activity>) load(intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        return (Class<? extends Service>) load(intent);
    }

    private static Class<?> load(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
