/*
 * Property delegate that keeps a Double under a fixed key in the owning MMKVData's mmkv store;
 * reads fall back to defaultValue when the key is unset.
 */
package com.sm.kldd.sys.mmkv.delegates

import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * 双精度浮点委托（Double）
 */
class DoubleDelegate(
    private val key: String,
    private val defaultValue: Double
) {
    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): Double {
        return thisRef.mmkv.decodeDouble(key, defaultValue)
    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Double) {
        thisRef.mmkv.encode(key, value)
    }
}
