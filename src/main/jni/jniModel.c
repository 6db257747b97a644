/* jniModel: the request sign and the field encryption of com.selrerio.zijiayou.model.JniUtils. */
#include <jni.h>
#include <string.h>

static const char APP_KEY[] = "zijiayou-app-key";

static jbyteArray utf8(JNIEnv *env, jstring s)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray)(*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jbyteArray keyBytes(JNIEnv *env)
{
    jsize len = (jsize)strlen(APP_KEY);
    jbyteArray key = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, key, 0, len, (const jbyte *)APP_KEY);
    return key;
}

/* Hex MD5 of the UTF-8 bytes of keymap followed by the app key. */
JNIEXPORT jstring JNICALL Java_com_selrerio_zijiayou_model_JniUtils_sign(JNIEnv *env, jclass clazz, jstring keymap)
{
    jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, mdClass,
            (*env)->GetStaticMethodID(env, mdClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jmethodID update = (*env)->GetMethodID(env, mdClass, "update", "([B)V");
    (*env)->CallVoidMethod(env, md, update, utf8(env, keymap));
    (*env)->CallVoidMethod(env, md, update, keyBytes(env));
    jbyteArray digest = (jbyteArray)(*env)->CallObjectMethod(env, md,
            (*env)->GetMethodID(env, mdClass, "digest", "()[B"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, digest, 0, 16, bytes);
    static const char hex[] = "0123456789abcdef";
    char out[33];
    for (int i = 0; i < 16; i++) {
        out[2 * i] = hex[(bytes[i] >> 4) & 0xf];
        out[2 * i + 1] = hex[bytes[i] & 0xf];
    }
    out[32] = 0;
    return (*env)->NewStringUTF(env, out);
}

/* Base64 of AES/ECB/PKCS5Padding over the UTF-8 bytes of str, keyed with the app key. */
JNIEXPORT jstring JNICALL Java_com_selrerio_zijiayou_model_JniUtils_encrypt(JNIEnv *env, jclass clazz, jstring str)
{
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject spec = (*env)->NewObject(env, specClass,
            (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"),
            keyBytes(env), (*env)->NewStringUTF(env, "AES"));
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
            (*env)->GetStaticMethodID(env, cipherClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "AES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"), 1, spec);
    jobject encrypted = (*env)->CallObjectMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B"), utf8(env, str));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass b64Class = (*env)->FindClass(env, "java/util/Base64");
    jobject encoder = (*env)->CallStaticObjectMethod(env, b64Class,
            (*env)->GetStaticMethodID(env, b64Class, "getEncoder", "()Ljava/util/Base64$Encoder;"));
    jclass encClass = (*env)->FindClass(env, "java/util/Base64$Encoder");
    return (jstring)(*env)->CallObjectMethod(env, encoder,
            (*env)->GetMethodID(env, encClass, "encodeToString", "([B)Ljava/lang/String;"), encrypted);
}
