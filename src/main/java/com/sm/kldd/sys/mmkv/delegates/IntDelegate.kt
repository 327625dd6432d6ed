/*
 * Property delegate that keeps an Int under a fixed key in the owning MMKVData's mmkv store,
 * returning defaultValue for a key never written.
 */
package com.sm.kldd.sys.mmkv.delegates

import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * 整型委托
 */
class IntDelegate(
    private val key: String,
    private val defaultValue: Int
) {
    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): Int {
        return thisRef.mmkv.decodeInt(key, defaultValue)
    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Int) {
        thisRef.mmkv.encode(key, value)
    }
}
