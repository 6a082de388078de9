/*
 * Runs Android runtime-permission checks for an Activity and then interprets the result arrays.
 * Each permission is a String array: index 0 is the permission name passed to checkSelfPermission,
 * and index 1 is a display text used in logs and shown as a toast when the permission is denied.
 * executePermissionMethod runs the granted callback at once when nothing is missing or the OS is
 * below API 23. Otherwise it asks the system using requestCode, and the host must later pass the
 * delivered arrays to onRequestPermissionsResult with the same permission list and callback to
 * finish the flow.
 */
package com.dalribex.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PermissionActionUtil {

    /**
     * android 6.0运行时权限请求
     **/
    public static void executePermissionMethod(final Activity ac, final Runnable grantsCallback,
                                               List<String[]> allPermissions,
                                               final int requestCode, IRequestPermissionResult requestPermissionResult) {
        // A null callback makes the whole call do nothing, so no permission is checked or
        // requested either.
        if (grantsCallback == null) return;
        // Below API 23 permissions are granted at install time, so the callback runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 通过反射设置Activity的权限结果回调
            Class ClassActivity = ac.getClass();
            Field requestPermissionResultField = null;
            try {
                // getField only finds a public field, such as the one declared by
                // PermissionActivity or PermissionFragmentActivity; on any other Activity the
                // lookup throws, the trace is printed, and no result listener is installed.
                requestPermissionResultField = ClassActivity.getField("requestPermissionResult");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (requestPermissionResultField != null) {
                try {
                    requestPermissionResultField.set(ac, requestPermissionResult);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // 检查该权限是否已经获取
            List<String> no_permissions = new ArrayList<String>();
            // Collects only the names not yet granted; each entry needs at least two elements, or
            // s[1] throws.
            for (String[] s : allPermissions) {
                int temp = ac.checkSelfPermission(s[0]);
                if (temp != PackageManager.PERMISSION_GRANTED) {
                    no_permissions.add(s[0]);
                    Log.i("sasds", s[1] + "未授权");
                } else {
                    Log.i("sasds", s[1] + "已授权");
                }
            }
            // Only the missing names are requested, so three entries with one missing produce a
            // one-element request; the callback then waits for onRequestPermissionsResult.
            if (no_permissions.size() > 0) {
                // 如果没有授权，进行权限请求
                ac.requestPermissions(no_permissions.toArray(new String[no_permissions.size()]),
                        requestCode);
            } else {
                grantsCallback.run();
            }
        } else {
            grantsCallback.run();
        }
    }
    /**
     * android 6.0运行时权限请求
     **/
    public static void executePermissionMethod(final Activity ac, final Runnable grantsCallback,
                                               List<String[]> allPermissions,
                                               final int requestCode) {
        // Same flow as the overload above, but no result listener is installed, so the host must
        // route the system result itself.
        if (grantsCallback == null) return;
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            List<String> no_permissions = new ArrayList<String>();
            for (String[] s : allPermissions) {
                int temp = ac.checkSelfPermission(s[0]);
                if (temp != PackageManager.PERMISSION_GRANTED) {
                    no_permissions.add(s[0]);
                    Log.i("sasds", s[1] + "未授权");
                } else {
                    Log.i("sasds", s[1] + "已授权");
                }
            }
            if (no_permissions.size() > 0) {
                // 如果没有授权，进行权限请求
                ac.requestPermissions(no_permissions.toArray(new String[no_permissions.size()]),
                        requestCode);
                Log.i("sasds", "2");
            } else {
                grantsCallback.run();
                Log.i("sasds", "3");
            }
        } else {
            grantsCallback.run();
        }
    }

    /**
     * android 6.0 权限请求结果回调
     **/
    public static void onRequestPermissionsResult(final Activity ac, final Runnable grantsCallback, List<String[]> allPermissions,
                                                  String[] permissions, int[] grantResults) {
        // i walks grantResults in step with permissions, so the two arrays must be parallel and
        // grantResults at least as long.
        int i = 0;
        int code = 0;
        for (String p : permissions) {
            for (String[] p2 : allPermissions) {
                // code counts results that are granted and also listed in allPermissions; a denied
                // listed one shows its display text as a toast. A name listed twice in
                // allPermissions is counted twice.
                if (p2[0].equals(p) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    code++;
                } else if (p2[0].equals(p) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ac, p2[1], Toast.LENGTH_SHORT).show();
                }
            }
            ++i;
        }
        // Every result must be granted and listed. For example, 2 results with 1 granted give code
        // 1 != 2, so nothing runs; an empty result array gives 0 == 0 and still runs the callback.
        if (code == grantResults.length) {
            if (grantsCallback != null) {
                Log.i("sasds", "5");
                grantsCallback.run();
            }
        }
    }
    /**
     * android 6.0 权限请求结果回调
     **/
    public static void onRequestPermissionsResult(final Activity ac,final Runnable grantsCallback, final Runnable failureCallback, List<String[]> allPermissions,
                                                  String[] permissions, int[] grantResults) {
        int i = 0;
        int code = 0;
        for (String p : permissions) {
            for (String[] p2 : allPermissions) {
                if (p2[0].equals(p) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    code++;
                } else if (p2[0].equals(p) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ac, p2[1], Toast.LENGTH_SHORT).show();
                }
            }
            ++i;
        }
        // Unlike the overload above, any mismatch, and also a null grantsCallback, falls through
        // to failureCallback when one is set.
        if (code == grantResults.length && grantsCallback != null) {
            Log.i("sasds", "5");
            grantsCallback.run();
        }else{
            if(failureCallback!=null){
                failureCallback.run();
                Log.i("sasds", "6");
            }
        }
    }
}
