// Stand-in for the MMKV key-value store, whose native library does not load on the JVM: each MMKV
// id is a SharedPreferences file of the application last given to initialize(); Parcelables are
// kept as Base64 of their Parcel bytes.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val mmapID: String) {

    private val preferences: SharedPreferences
        get() = context!!.getSharedPreferences(mmapID, Context.MODE_PRIVATE)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun decodeInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun decodeLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun decodeDouble(key: String, defaultValue: Double): Double {
        if (!preferences.contains(key)) {
            return defaultValue
        }
        return java.lang.Double.longBitsToDouble(preferences.getLong(key, 0L))
    }

    fun decodeString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val encoded = preferences.getString(key, null) ?: return null
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Every encode overload returns true whatever becomes of the write, and apply() only schedules
     * the write to disk; MMKV's own encode returns whether the value was stored.
     */
    fun encode(key: String, value: Boolean): Boolean {
        preferences.edit().putBoolean(key, value).apply()
        return true
    }

    fun encode(key: String, value: Int): Boolean {
        preferences.edit().putInt(key, value).apply()
        return true
    }

    fun encode(key: String, value: Long): Boolean {
        preferences.edit().putLong(key, value).apply()
        return true
    }

    fun encode(key: String, value: Double): Boolean {
        preferences.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()
        return true
    }

    fun encode(key: String, value: String?): Boolean {
        preferences.edit().putString(key, value).apply()
        return true
    }

    fun encode(key: String, value: Parcelable): Boolean {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            val encoded = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
            preferences.edit().putString(key, encoded).apply()
        } finally {
            parcel.recycle()
        }
        return true
    }

    fun removeValueForKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun removeValuesForKeys(keys: Array<String>) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private var context: Context? = null

        /**
         * Must run (in Application.onCreate) before any store is opened. Returns the root folder
         * of the stores.
         */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            // The returned folder is only named and never created, and no store is kept in it: the
            // stores live in SharedPreferences, while MMKV itself keeps its files there.
            return context.applicationContext.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            checkNotNull(context) { "MMKV.initialize() was not called" }
            return MMKV(mmapID)
        }
    }
}
