/*
 * Stand-in for the game's native (C++) library: the JNI callbacks that AppActivity declares.
 * Each logs its name and arguments on the app's log (tag "game"), as native code logs to
 * logcat, and returns 0.
 */
#include <jni.h>
#include <stdio.h>

#define GAME(name) Java_com_melmedex_blueocean_google_global_AppActivity_##name

static jint say(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
	return 0;
}

JNIEXPORT jint JNICALL GAME(onVungleAdChanged)(JNIEnv *env, jclass cls, jboolean available) {
	return say(env, available ? "onVungleAdChanged(true)" : "onVungleAdChanged(false)");
}

JNIEXPORT jint JNICALL GAME(onVungleAdStart)(JNIEnv *env, jclass cls) {
	return say(env, "onVungleAdStart()");
}

JNIEXPORT jint JNICALL GAME(onVungleAdEnd)(JNIEnv *env, jclass cls) {
	return say(env, "onVungleAdEnd()");
}

JNIEXPORT jint JNICALL GAME(onVungleVideoView)(JNIEnv *env, jclass cls) {
	return say(env, "onVungleVideoView()");
}

JNIEXPORT jint JNICALL GAME(setToken)(JNIEnv *env, jclass cls, jstring token) {
	char line[512];
	const char *chars = (*env)->GetStringUTFChars(env, token, NULL);
	snprintf(line, sizeof line, "setToken(%s)", chars);
	(*env)->ReleaseStringUTFChars(env, token, chars);
	return say(env, line);
}
