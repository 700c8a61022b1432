/*
 * Stand-in for the videocutter JNI library that VideoEditorNative loads. Real cutting needs a
 * codec library; this one checks that the input can be read and is an MP4 with a visual track
 * (through the gpac stand-in), copies it whole to the output path, and keeps the track header's
 * width and height for getVideoWidthNative/getVideoHeightNative. The start and end times are
 * not applied. Result codes as the callers read them: 0 done, 1 input not readable, 2 format not
 * supported, 3 output not written.
 */
#include <jni.h>
#include <stdio.h>

int gpac_track_size(const char *path, int *width, int *height);

static int video_width;
static int video_height;

static int copy_file(const char *from, const char *to)
{
	char buffer[65536];
	size_t n;
	int result = 0;
	FILE *in = fopen(from, "rb");
	FILE *out;
	if (in == NULL)
		return 1;
	out = fopen(to, "wb");
	if (out == NULL) {
		fclose(in);
		return 3;
	}
	while ((n = fread(buffer, 1, sizeof buffer, in)) > 0) {
		if (fwrite(buffer, 1, n, out) != n) {
			result = 3;
			break;
		}
	}
	if (ferror(in))
		result = 1;
	fclose(in);
	if (fclose(out) != 0 && result == 0)
		result = 3;
	if (result != 0)
		remove(to);
	return result;
}

JNIEXPORT jint JNICALL Java_com_mirovik_vku_data_VideoEditorNative_cutVideoNative(JNIEnv *env,
		jclass cls, jstring inVideoFile, jstring outPutFile, jdouble start, jdouble end)
{
	const char *from = (*env)->GetStringUTFChars(env, inVideoFile, NULL);
	const char *to = (*env)->GetStringUTFChars(env, outPutFile, NULL);
	int width = 0, height = 0;
	int result = gpac_track_size(from, &width, &height);
	if (result == 0)
		result = copy_file(from, to);
	if (result == 0) {
		video_width = width;
		video_height = height;
	}
	(*env)->ReleaseStringUTFChars(env, inVideoFile, from);
	(*env)->ReleaseStringUTFChars(env, outPutFile, to);
	return result;
}

JNIEXPORT jint JNICALL Java_com_mirovik_vku_data_VideoEditorNative_getVideoWidthNative(JNIEnv *env,
		jclass cls)
{
	return video_width;
}

JNIEXPORT jint JNICALL Java_com_mirovik_vku_data_VideoEditorNative_getVideoHeightNative(JNIEnv *env,
		jclass cls)
{
	return video_height;
}
