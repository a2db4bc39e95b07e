/*
 * serialize and deSerialization are inverses, and the caller must cast the result of
 * deSerialization. saveObject and getObject share the one preferences file named by PREFERENCES.
 * The usual cycle is serialize then saveObject, and later getObject then deSerialization.
 */
package com.calranix.g98.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns an object into text and back (Java serialization in Base64), and keeps such texts by key
 * in the app's SharedPreferences.
 */
public class MySerialize {
    /**
     * Renaming this constant points both store methods at a different file, so text saved under
     * the old name is no longer found.
     */
    private static final String PREFERENCES = "myserialize";

    public static String serialize(Object obj) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // Closing before toByteArray flushes the stream's buffered data; reading the array earlier
        // can give incomplete bytes.
        objectOutputStream.close();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        // Decodes with the same NO_WRAP flag that serialize uses. Text from getObject may be null,
        // so check it before this call.
        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        return object;
    }

    public static void saveObject(String key, Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to storage before it returns, so this call blocks the calling thread until
        // the write finishes.
        editor.commit();
    }

    /**
     * The text saved under key, or null when nothing was saved.
     */
    public static String getObject(String key, Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }
}
