/*
 * Property delegate that keeps a Boolean under a fixed key in the owning MMKVData's mmkv store,
 * reading and writing storage on every access.
 */
package com.sm.kldd.sys.mmkv.delegates

import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * 布尔值委托
 */
class BooleanDelegate(
    private val key: String,
    private val defaultValue: Boolean
) {
    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): Boolean {
        return thisRef.mmkv.decodeBool(key, defaultValue)
    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Boolean) {
        thisRef.mmkv.encode(key, value)
    }
}
