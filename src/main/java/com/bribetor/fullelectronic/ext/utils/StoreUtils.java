/*
 * Wraps SharedPreferences files and uses the one named after the package when no namespace is
 * given. The static methods test, remove or clear keys directly. SPWriter gathers puts in one
 * editor and commits them together with apply() when write() is called. SPReader picks the typed
 * getter from the type of the default value, so the writer and reader must agree on namespace, key
 * and type.
 */
package com.bribetor.fullelectronic.ext.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.MyApplication;

public class StoreUtils {

    public static boolean hasStore(String key) {
        return hasStore(key, MyApplication.application.getPackageName());
    }

    public static boolean hasStore(String key, String namespace) {
        return MyApplication.application.getSharedPreferences(namespace, Context.MODE_PRIVATE).contains(key);
    }

    public static void remove(String key) {
        remove(key, MyApplication.application.getPackageName());
    }

    public static void remove(String key, String namespace) {
        MyApplication.application.getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
                .remove(key).apply();
    }

    public static void removeAll() {
        removeAll(MyApplication.application.getPackageName());
    }

    public static void removeAll(String namespace) {
        // Empties the whole file for that namespace, not only the keys this class wrote.
        MyApplication.application.getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
                .clear().apply();
    }

    public static class SPWriter {
        private Gson mGson;
        private SharedPreferences mSP;
        private SharedPreferences.Editor mEditor;

        @SuppressLint("CommitPrefEdits")
        private SPWriter(String namespace) {
            mSP = MyApplication.application.getSharedPreferences(namespace, Context.MODE_PRIVATE);
            mEditor = mSP.edit();
            mGson = new Gson();
        }

        private SPWriter() {
            this(MyApplication.application.getPackageName());
        }

        public static SPWriter create() {
            return new SPWriter();
        }

        public static SPWriter create(String namespace) {
            return new SPWriter(namespace);
        }

        public SPWriter put(String key, Object value) {
            // Boxed String, Integer, Boolean, Float and Long values go to their typed setters.
            // Anything else, a Double included, is saved as Gson JSON text, and a null value
            // becomes the string "null".
            if (value instanceof String) {
                mEditor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                mEditor.putInt(key, (int) value);
            } else if (value instanceof Boolean) {
                mEditor.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                mEditor.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                mEditor.putLong(key, (long) value);
            } else {
                mEditor.putString(key, mGson.toJson(value));
            }
            return this;
        }

        public void write() {
            // The fields are cleared after apply(), so a writer is single-use and put() after
            // write() throws NullPointerException.
            mEditor.apply();
            mEditor = null;
            mSP = null;
            mGson = null;
        }
    }


    public static class SPReader {

        private SharedPreferences mSP;

        private SPReader(String namespace) {
            mSP = MyApplication.application.getSharedPreferences(namespace, Context.MODE_PRIVATE);
        }

        private SPReader() {
            this(MyApplication.application.getPackageName());
        }

        public static SPReader create() {
            return new SPReader();
        }

        public static SPReader create(String namespace) {
            return new SPReader(namespace);
        }

        public Object read(String key, Object defaultValue) {
            // The stored value must have the same type as defaultValue, or SharedPreferences
            // throws ClassCastException. For example, after put("n", 3), read("n", 0) returns 3
            // but read("n", "") throws.
            if (defaultValue instanceof String) {
                return mSP.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return mSP.getInt(key, (int) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return mSP.getBoolean(key, (boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return mSP.getFloat(key, (float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return mSP.getLong(key, (long) defaultValue);
            } else {
                // For any other default, null included, the default is ignored and the stored JSON
                // text or null is returned, for the caller to parse with Gson.
                return mSP.getString(key, null);
            }
        }
    }
}
