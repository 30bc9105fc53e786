/*
 * Stand-in for the maker's closed native library libalgorithm-jni, which can't be had here.
 * It is not the real glucose algorithm: it implements the four native methods of
 * ist.com.sdk.AlgorithmTools so that the library's code runs, with one stated rule for glucose,
 * GluMG = round((Iw - Ib) * 10). A real app ships the maker's library in its place.
 */
#include <jni.h>
#include <math.h>

/* Length of one CT4 record as ProtocolTools.Glucose reads it: flag, id, ib, iw, T, voltage. */
#define RECORD_LENGTH 11

static jobject new_object(JNIEnv *env, const char *name, jclass *cls) {
    *cls = (*env)->FindClass(env, name);
    return (*env)->NewObject(env, *cls, (*env)->GetMethodID(env, *cls, "<init>", "()V"));
}

static void set_int(JNIEnv *env, jobject obj, jclass cls, const char *setter, jint value) {
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, cls, setter, "(I)V"), value);
}

static void set_float(JNIEnv *env, jobject obj, jclass cls, const char *setter, jfloat value) {
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, cls, setter, "(F)V"), value);
}

static jfloat get_float(JNIEnv *env, jobject obj, jclass cls, const char *getter) {
    return (*env)->CallFloatMethod(env, obj, (*env)->GetMethodID(env, cls, getter, "()F"));
}

JNIEXPORT jobject JNICALL Java_ist_com_sdk_AlgorithmTools_getVersion(JNIEnv *env, jobject self) {
    jclass cls;
    jobject version = new_object(env, "ist/com/sdk/SDKVersion", &cls);
    jstring poc4 = (*env)->NewStringUTF(env, "algorithm-jni stand-in 1.0");
    (*env)->CallVoidMethod(env, version,
            (*env)->GetMethodID(env, cls, "setPOC4", "(Ljava/lang/String;)V"), poc4);
    return version;
}

JNIEXPORT jobject JNICALL Java_ist_com_sdk_AlgorithmTools_decodeCT(JNIEnv *env, jobject self, jcharArray data) {
    if (data == NULL || (*env)->GetArrayLength(env, data) < RECORD_LENGTH) {
        return NULL;
    }
    jchar c[RECORD_LENGTH];
    (*env)->GetCharArrayRegion(env, data, 0, RECORD_LENGTH, c);
    int b[RECORD_LENGTH];
    for (int i = 0; i < RECORD_LENGTH; i++) {
        b[i] = c[i] & 0xFF;
    }
    jclass cls;
    jobject decoded = new_object(env, "ist/com/sdk/KRDecodeData", &cls);
    (*env)->SetIntField(env, decoded, (*env)->GetFieldID(env, cls, "glucoseId", "I"), b[1] | b[2] << 8);
    (*env)->SetFloatField(env, decoded, (*env)->GetFieldID(env, cls, "Ib", "F"), (b[3] << 8 | b[4]) / 100.0f);
    (*env)->SetFloatField(env, decoded, (*env)->GetFieldID(env, cls, "Iw", "F"), (b[5] << 8 | b[6]) / 100.0f);
    (*env)->SetFloatField(env, decoded, (*env)->GetFieldID(env, cls, "T", "F"), b[7] - 40 + b[8] / 100.0f);
    return decoded;
}

/* The one rule of the stand-in, for history and latest data alike. */
static jobject glucose(JNIEnv *env, jobject data) {
    jclass dataClass = (*env)->GetObjectClass(env, data);
    jint id = (*env)->CallIntMethod(env, data, (*env)->GetMethodID(env, dataClass, "getGlucoseId", "()I"));
    jfloat iw = get_float(env, data, dataClass, "getIw");
    jfloat ib = get_float(env, data, dataClass, "getIb");
    jclass cls;
    jobject result = new_object(env, "ist/com/sdk/CurrentGlucose", &cls);
    set_int(env, result, cls, "setGlucoseId", id);
    set_float(env, result, cls, "setIw", iw);
    set_float(env, result, cls, "setIb", ib);
    set_float(env, result, cls, "setT", get_float(env, data, dataClass, "getT"));
    set_int(env, result, cls, "setGluMG", (jint) lroundf((iw - ib) * 10));
    set_int(env, result, cls, "setErrorCode", 0);
    set_int(env, result, cls, "setTrend", 10);
    set_int(env, result, cls, "setCalibrationStatus", 0);
    return result;
}

JNIEXPORT jobject JNICALL Java_ist_com_sdk_AlgorithmTools_algorithmGlucose(JNIEnv *env, jobject self, jobject historyData) {
    return glucose(env, historyData);
}

JNIEXPORT jobject JNICALL Java_ist_com_sdk_AlgorithmTools_algorithmLatestGlucose(JNIEnv *env, jobject self, jobject latestData) {
    return glucose(env, latestData);
}
