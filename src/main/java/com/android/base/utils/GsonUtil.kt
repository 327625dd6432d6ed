package com.android.base.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException

object GsonUtil {

    private val gson = Gson()

    fun getGson(): Gson {
        return gson
    }

    /**
     * Null for null or malformed json.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json == null) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}
