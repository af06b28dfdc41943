/*
 * Stand-in for the app's native library, whose promo server addresses are not recovered. Each
 * getter returns a base URL of the promo server stand-in (stubs/promo): the system property
 * "promo.server", else the environment variable PROMO_SERVER, else this machine on port 8080,
 * followed by the list's own path.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring promo_url(JNIEnv *env, const char *path) {
    char url[512];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring property = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "promo.server"));
    const char *base = property != NULL ? (*env)->GetStringUTFChars(env, property, NULL) : getenv("PROMO_SERVER");
    snprintf(url, sizeof url, "%s/%s/", base != NULL ? base : "http://localhost:8080", path);
    if (property != NULL) {
        (*env)->ReleaseStringUTFChars(env, property, base);
    }
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL
Java_belvilio_apps_camerashotonwatermarkpro_sappclas_MyappClass_stringFromJNIsplash(JNIEnv *env, jobject app) {
    return promo_url(env, "splash");
}

JNIEXPORT jstring JNICALL
Java_belvilio_apps_camerashotonwatermarkpro_sappclas_MyappClass_stringFromJNIstore(JNIEnv *env, jobject app) {
    return promo_url(env, "store");
}

JNIEXPORT jstring JNICALL
Java_belvilio_apps_camerashotonwatermarkpro_sappclas_MyappClass_stringFromJNIexit(JNIEnv *env, jobject app) {
    return promo_url(env, "exit");
}

JNIEXPORT jstring JNICALL
Java_belvilio_apps_camerashotonwatermarkpro_sappclas_MyappClass_stringFromJNIcustome(JNIEnv *env, jobject app) {
    return promo_url(env, "custom");
}
