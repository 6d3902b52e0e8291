/*
 * libgeakblur: the native half of com.galnovik.os.utils.BlurUtils.
 * Plain JNI; pixels are read and written through Bitmap.getPixels/setPixels (ARGB ints).
 */
#include <jni.h>
#include <stdlib.h>

#define ALPHA(p) (((unsigned int) (p)) >> 24)

/* Copies the bitmap's pixels into a new buffer; returns NULL on failure. */
static jint *read_pixels(JNIEnv *env, jobject bitmap, jint *w, jint *h)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID get_width = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID get_height = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID get_pixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    jintArray array;
    jint *pixels;

    *w = (*env)->CallIntMethod(env, bitmap, get_width);
    *h = (*env)->CallIntMethod(env, bitmap, get_height);
    array = (*env)->NewIntArray(env, *w * *h);
    if (array == NULL) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, bitmap, get_pixels, array, 0, *w, 0, 0, *w, *h);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    pixels = malloc(sizeof(jint) * (size_t) (*w * *h + 1));
    if (pixels != NULL) {
        (*env)->GetIntArrayRegion(env, array, 0, *w * *h, pixels);
    }
    (*env)->DeleteLocalRef(env, array);
    return pixels;
}

static void write_pixels(JNIEnv *env, jobject bitmap, const jint *pixels, jint w, jint h)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID set_pixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    jintArray array = (*env)->NewIntArray(env, w * h);

    if (array == NULL) {
        return;
    }
    (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    (*env)->CallVoidMethod(env, bitmap, set_pixels, array, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, array);
}

/*
 * One box-blur pass over n pixels spaced by step, each channel averaged over the
 * 2 * radius + 1 neighbours (edges repeat the end pixel).
 */
static void box_pass(const jint *src, jint *dst, int n, int step, int radius)
{
    int sum[4] = { 0, 0, 0, 0 };
    int div = 2 * radius + 1;
    int i, c;

    for (i = -radius; i <= radius; i++) {
        int p = src[(i < 0 ? 0 : (i >= n ? n - 1 : i)) * step];
        for (c = 0; c < 4; c++) {
            sum[c] += (((unsigned int) p) >> (c * 8)) & 0xff;
        }
    }
    for (i = 0; i < n; i++) {
        int in = i + radius + 1;
        int out = i - radius;
        int p_in = src[(in >= n ? n - 1 : in) * step];
        int p_out = src[(out < 0 ? 0 : out) * step];
        unsigned int v = 0;

        for (c = 0; c < 4; c++) {
            v |= (unsigned int) (sum[c] / div) << (c * 8);
        }
        dst[i * step] = (jint) v;
        for (c = 0; c < 4; c++) {
            sum[c] += ((((unsigned int) p_in) >> (c * 8)) & 0xff)
                    - ((((unsigned int) p_out) >> (c * 8)) & 0xff);
        }
    }
}

JNIEXPORT void JNICALL Java_com_galnovik_os_utils_BlurUtils_native_1blur(JNIEnv *env,
        jclass clazz, jobject bitmap, jobject out, jint radius)
{
    jint w, h;
    jint *pixels = read_pixels(env, bitmap, &w, &h);
    jint *tmp;
    int x, y;

    if (pixels == NULL) {
        return;
    }
    tmp = malloc(sizeof(jint) * (size_t) (w * h + 1));
    if (tmp != NULL && radius > 0) {
        /* Horizontal then vertical pass, twice: close to a Gaussian of the radius. */
        int pass;
        for (pass = 0; pass < 2; pass++) {
            for (y = 0; y < h; y++) {
                box_pass(pixels + y * w, tmp + y * w, w, 1, radius);
            }
            for (x = 0; x < w; x++) {
                box_pass(tmp + x, pixels + x, h, w, radius);
            }
        }
    }
    write_pixels(env, out, pixels, w, h);
    free(tmp);
    free(pixels);
}

/* Bounds of the non-transparent pixels: right and bottom are exclusive, as in Rect. */
static void find_bounds(const jint *pixels, jint w, jint h, int *l, int *t, int *r, int *b)
{
    int x, y;

    *l = w;
    *t = h;
    *r = 0;
    *b = 0;
    for (y = 0; y < h; y++) {
        for (x = 0; x < w; x++) {
            if (ALPHA(pixels[y * w + x]) != 0) {
                if (x < *l) *l = x;
                if (y < *t) *t = y;
                if (x + 1 > *r) *r = x + 1;
                if (y + 1 > *b) *b = y + 1;
            }
        }
    }
    if (*r == 0) {
        *l = *t = 0;
    }
}

JNIEXPORT void JNICALL Java_com_galnovik_os_utils_BlurUtils_native_1find_1edge(JNIEnv *env,
        jclass clazz, jobject bitmap, jobject rect)
{
    jint w, h;
    int l, t, r, b;
    jint *pixels = read_pixels(env, bitmap, &w, &h);
    jclass cls;

    if (pixels == NULL) {
        return;
    }
    find_bounds(pixels, w, h, &l, &t, &r, &b);
    free(pixels);
    cls = (*env)->GetObjectClass(env, rect);
    (*env)->CallVoidMethod(env, rect, (*env)->GetMethodID(env, cls, "set", "(IIII)V"), l, t, r, b);
}

/* min_len: the shorter side of the non-transparent bounds, else the longer one. */
JNIEXPORT jint JNICALL Java_com_galnovik_os_utils_BlurUtils_native_1find_1side(JNIEnv *env,
        jclass clazz, jobject bitmap, jboolean min_len)
{
    jint w, h;
    int l, t, r, b;
    jint *pixels = read_pixels(env, bitmap, &w, &h);

    if (pixels == NULL) {
        return 0;
    }
    find_bounds(pixels, w, h, &l, &t, &r, &b);
    free(pixels);
    if (min_len) {
        return (r - l) < (b - t) ? (r - l) : (b - t);
    }
    return (r - l) > (b - t) ? (r - l) : (b - t);
}

/*
 * Length of one side of the shape: the count of non-transparent pixels in its outermost row or
 * column. edge: 0 top, 1 bottom, 2 left, 3 right.
 */
JNIEXPORT jint JNICALL Java_com_galnovik_os_utils_BlurUtils_native_1find_1length(JNIEnv *env,
        jclass clazz, jobject bitmap, jint edge)
{
    jint w, h;
    int l, t, r, b, i, line, count = 0;
    jint *pixels = read_pixels(env, bitmap, &w, &h);

    if (pixels == NULL) {
        return 0;
    }
    find_bounds(pixels, w, h, &l, &t, &r, &b);
    if (r > 0) {
        if (edge == 0 || edge == 1) {
            line = edge == 0 ? t : b - 1;
            for (i = 0; i < w; i++) {
                if (ALPHA(pixels[line * w + i]) != 0) count++;
            }
        } else {
            line = edge == 2 ? l : r - 1;
            for (i = 0; i < h; i++) {
                if (ALPHA(pixels[i * w + line]) != 0) count++;
            }
        }
    }
    free(pixels);
    return count;
}
