/* Stand-in for the game's native engine (libcocos2dcpp), which is not rebuilt here: it implements
 * JavaToCPP's native methods, each writing one line "method(arg1,arg2)" under the logcat tag JavaToCPP. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *method, jobjectArray array, jstring arg) {
	char line[4096];
	int n = snprintf(line, sizeof line, "%s(", method);
	jsize count = array ? (*env)->GetArrayLength(env, array) : (arg ? 1 : 0);
	for (jsize i = 0; i < count && n < (int) sizeof line; i++) {
		jstring s = array ? (*env)->GetObjectArrayElement(env, array, i) : arg;
		const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
		n += snprintf(line + n, sizeof line - n, i ? ",%s" : "%s", chars);
		if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
	}
	if (n < (int) sizeof line - 1) strcat(line, ")");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "JavaToCPP"), (*env)->NewStringUTF(env, line));
}

#define NATIVE(name, ...) JNIEXPORT void JNICALL Java_com_dornelin_flappyxmas_Social_JavaToCPP_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
NATIVE(purchesedid, jobjectArray data) { logCall(env, "purchesedid", data, NULL); }
NATIVE(finishTransactionSuccess, jstring data) { logCall(env, "finishTransactionSuccess", NULL, data); }
NATIVE(finishTransactionFail, jstring data) { logCall(env, "finishTransactionFail", NULL, data); }
NATIVE(videoComplete) { logCall(env, "videoComplete", NULL, NULL); }
NATIVE(androidBackBtnPressed) { logCall(env, "androidBackBtnPressed", NULL, NULL); }
NATIVE(finishDownloadFiles, jstring msg) { logCall(env, "finishDownloadFiles", NULL, msg); }
