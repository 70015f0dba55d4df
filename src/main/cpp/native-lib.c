/* native-lib: the app's own native settings. dbName() is the file name of the bundled database
 * (assets/fonts/<name>); baseurl() is the API server's base URL, from the setting DIMSVET_BASE_URL,
 * by default the stand-in server on this machine. */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_talrira_dimsvet_DB_ExternalDbHelper_dbName(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "dimsvet_data.db");
}

JNIEXPORT jstring JNICALL Java_com_talrira_dimsvet_retrofit_api_RetrofitClient_baseurl(JNIEnv *env, jobject self) {
    const char *url = getenv("DIMSVET_BASE_URL");
    return (*env)->NewStringUTF(env, url && *url ? url : "http://127.0.0.1:8089/");
}
