/*
 * Property delegate that keeps a Long under key in the owning MMKVData's mmkv store; every get and
 * set goes straight to storage.
 */
package com.sm.kldd.sys.mmkv.delegates

import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * 长整型委托
 */
class LongDelegate(
    private val key: String,
    private val defaultValue: Long
) {
    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): Long {
        return thisRef.mmkv.decodeLong(key, defaultValue)
    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Long) {
        thisRef.mmkv.encode(key, value)
    }
}
