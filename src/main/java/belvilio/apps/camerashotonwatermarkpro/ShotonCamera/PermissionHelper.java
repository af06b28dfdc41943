package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
    /**
     * Checks the state of a permission and reports it to the callback.
     *
     * @param context  Context.
     * @param permission Permission to be checked.
     * @param callback Callback.
     */
    public static void requestPermission(Context context, String permission, PermissionCallback callback) {
        // Below API 23 nothing counts as denied, so the callback gets onAlreadyGranted.
        if (!isPermissionDenied(context, permission)) {
            callback.onAlreadyGranted();
        } else {
            // context must be an Activity. The rationale check returns false both before the first
            // request and after a permanent denial, so the stored flag tells the two apart.
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                callback.onRationaleNeeded();
            } else {
                final boolean isFirstRequest = PermissionPrefs.loadBoolean(context, permission);
                if (isFirstRequest) {
                    // The flag is cleared before the callback. A later call that still finds the
                    // permission refused, with no rationale due, reports onPermanentlyDenied.
                    PermissionPrefs.saveBoolean(context, permission, false);
                    callback.onRequestSent();
                } else {
                    callback.onPermanentlyDenied();
                }
            }
        }
    }

    public static boolean isRuntimePermissionNeeded() {
        // API 23 (M) is where runtime permissions begin.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean isPermissionDenied(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied, but only on API 23 and above.
        return isRuntimePermissionNeeded() && androidx.core.content.ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        /**
         * Called when the permission is already granted.
         */
        void onAlreadyGranted();

        /**
         * Called when a rationale should be shown before the permission is requested.
         */
        void onRationaleNeeded();

        /**
         * Called when the permission is not granted and its stored flag was still set;
         * the flag is cleared before this call.
         */
        void onRequestSent();

        /**
         * Called when the permission is not granted, no rationale is due and the
         * stored flag is no longer set.
         */
        void onPermanentlyDenied();
    }

}
