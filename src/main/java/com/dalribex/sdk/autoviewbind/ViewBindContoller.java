/*
 * Binds views into an object by running generated ViewBinder classes for its class and for each
 * superclass. bind handles the target's own class first, then _bindSuperCls walks up the chain
 * until it reaches null or a class whose name starts with android. For each class,
 * findViewBinderForClass loads ClassName$$ViewBinder by reflection and caches the binders it finds
 * in a static map. Subclass binders run before superclass ones, and a failure surfaces as a
 * RuntimeException naming the class.
 */
package com.dalribex.sdk.autoviewbind;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewBindContoller {

    private ViewBindContoller() {
        throw new AssertionError("No instances.");
    }

    /**
     * Keyed by the bound class; it is read and written without locking.
     */
    static final Map<Class<?>, ViewBinder<Object>> BINDERS = new LinkedHashMap<Class<?>, ViewBinder<Object>>();


    public static void bind(@NonNull Object target, @NonNull Object source, @NonNull Finder finder) {
        Class<?> targetClass = target.getClass();
        Log.i("_bindSuperCls", "cls－1-" + targetClass.getName());
        try {
            ViewBinder<Object> viewBinder = findViewBinderForClass(targetClass);
            if (viewBinder != null)
                viewBinder.bind(finder, target, source);
            // For example, MainActivity extends BaseActivity extends android.app.Activity runs
            // MainActivity$$ViewBinder, then BaseActivity$$ViewBinder, and stops at
            // android.app.Activity.
            _bindSuperCls(targetClass.getSuperclass(), target, source, finder);
        } catch (Exception e) {
            throw new RuntimeException("Unable to bind views for " + targetClass.getName(), e);
        }
    }

    private static void _bindSuperCls(Class<?> cls, @NonNull Object target, @NonNull Object source, @NonNull Finder finder) {
        // 到达继承链顶端或框架类时停止
        if (cls == null || cls.getName().startsWith("android."))
            return;
        try {
            ViewBinder<Object> viewBinder = findViewBinderForClass(cls);
            if (viewBinder != null)
                viewBinder.bind(finder, target, source);
            _bindSuperCls(cls.getSuperclass(), target, source, finder);//向上一层，递归
        } catch (Exception e) {
            throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
        }
    }

    private static ViewBinder<Object> findViewBinderForClass(Class<?> cls) throws IllegalAccessException,
            InstantiationException {

        ViewBinder<Object> viewBinder = BINDERS.get(cls);
        if (viewBinder != null) {
            return viewBinder;
        }
        String clsName = cls.getName();
        // Platform and JDK classes are skipped without a reflective lookup; java.lang.Object
        // reaches here, returns null, and its null superclass ends the walk.
        if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
            return null;
        }
        try {
            Class<?> viewBindingClass = Class.forName(clsName + "$$ViewBinder");
            if (null == viewBindingClass) {
                return null;
            }
            //noinspection unchecked
            viewBinder = (ViewBinder<Object>) viewBindingClass.newInstance();
        } catch (ClassNotFoundException e) {
            // A class with no generated binder is not an error; it simply adds no bindings.
            viewBinder = null;
        }
        BINDERS.put(cls, viewBinder);
        return viewBinder;
    }

}
