/*
 * Stand-in for the USB dongle's native driver "keylock", which kl.JMain loads.
 * It answers 0 to every call, as the driver does when no dongle is attached,
 * so JMain.checkDongle() throws InvalidDongleException.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_kl_JMain_KFUNC(JNIEnv *env, jobject obj, jint p1, jint p2, jint p3, jint p4)
{
	return 0;
}
