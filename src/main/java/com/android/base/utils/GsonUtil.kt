package com.android.base.utils

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    fun getGson(): Gson {
        return gson
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        return gson.fromJson(json, clazz)
    }
}
