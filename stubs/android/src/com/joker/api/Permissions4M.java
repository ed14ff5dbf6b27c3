// Stand-in for Permissions4M (com.joker): only the members this app calls.
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.wrapper.AnnotationWrapper;

public class Permissions4M {
    private final Activity activity;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    // Settings-page and pre-M options of the library: this stand-in always uses the runtime request.
    public Permissions4M requestForce(boolean force) {
        return this;
    }

    public Permissions4M requestUnderM(boolean underM) {
        return this;
    }

    public Permissions4M requestPageType(int pageType) {
        return this;
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permissions4M requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    public void request() {
        for (int i = 0; i < permissions.length && i < codes.length; i++) {
            requestPermission(activity, permissions[i], codes[i]);
        }
    }

    public void requestSync() {
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxy(activity);
        if (proxy != null) {
            proxy.startSyncRequestPermissionsMethod(activity);
        }
    }

    /**
     * Unlike the library, no rationale step comes before a repeat request: an ungranted permission
     * goes straight to the system dialog, and the proxy's rationale, customRationale and intent
     * methods are never called in this stub.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            AnnotationWrapper.PermissionsProxy<Activity> proxy = proxy(activity);
            if (proxy != null) {
                proxy.granted(activity, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxy(activity);
        if (proxy == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy.granted(activity, requestCode);
        } else {
            proxy.denied(activity, requestCode);
        }
    }

    /** The hand-written `<activity>$$PermissionsProxy`, or null for an activity that has none. */
    @SuppressWarnings("unchecked")
    private static AnnotationWrapper.PermissionsProxy<Activity> proxy(Activity activity) {
        try {
            Class<?> type = Class.forName(activity.getClass().getName() + "$$PermissionsProxy", true,
                    activity.getClass().getClassLoader());
            return (AnnotationWrapper.PermissionsProxy<Activity>) type.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
