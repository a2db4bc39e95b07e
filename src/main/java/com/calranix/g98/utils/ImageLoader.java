package com.calranix.g98.utils;

/**
 * The shared picture loader's settings: how many pictures load at once and in which order (LIFO:
 * the last requested first). The one caller keeps the instance only; pictures are shown through
 * Glide.
 */
public class ImageLoader {
    public enum Type {
        LIFO
    }

    private static ImageLoader mInstance;
    private final int mThreadCount;
    private final Type mType;

    private ImageLoader(int threadCount, Type type) {
        mThreadCount = threadCount;
        mType = type;
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }
}
