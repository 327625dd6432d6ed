/*
 * Property delegate that stores a Parcelable under key in the owning MMKVData's mmkv store,
 * caching values written through this delegate instance.
 */
package com.sm.kldd.sys.mmkv.delegates

import android.os.Parcelable
import com.android.base.util.Logger
import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * Parcelable对象委托
 * @param key 存储键名
 * @param defaultValue 默认对象实例（非空）
 */
class ParcelableDelegate(
    private val key: String,
    private val defaultValue: Parcelable
) {
    private var cachedValue: Parcelable? = null

    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): Parcelable {

        Logger.log("取对象11")
        return cachedValue ?: run {

            Logger.log("取对象22")

            // Decodes as defaultValue's runtime class and falls back to defaultValue; until
            // setValue fills cachedValue, each read goes to storage.
            thisRef.mmkv.decodeParcelable(key, defaultValue.javaClass) ?: defaultValue }

    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Parcelable?) {
        // A null assignment is ignored entirely: nothing is encoded and the cache keeps its old
        // value.
        value?.let {
            cachedValue = it
            thisRef.mmkv.encode(key, it)
        }

    }
}
