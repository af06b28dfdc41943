/*
 * Application class that loads the native-lib library and returns four strings read from native
 * methods, which the activities pass to ApiClient.create as base addresses.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.app.Application;

public class MyappClass extends Application {

    static {
        // Runs once when the class is initialized, before any native method below can be called; a
        // missing library throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public String getSplashUrl() {
        return stringFromJNIsplash();
    }

    public String getStoreUrl() {
        return stringFromJNIstore();
    }

    public String getExitUrl() {
        return stringFromJNIexit();
    }

    public String getCustomUrl() {
        return stringFromJNIcustome();
    }


    public native String stringFromJNIsplash();

    public native String stringFromJNIstore();

    public native String stringFromJNIexit();

    public native String stringFromJNIcustome();
}
