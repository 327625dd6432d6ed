/*
 * Property delegate that stores a String under key in the owning MMKVData's mmkv store and keeps
 * an in-memory copy to avoid repeated decoding.
 */
package com.sm.kldd.sys.mmkv.delegates

import com.android.base.util.Logger
import com.sm.kldd.sys.mmkv.MMKVData
import kotlin.reflect.KProperty

/**
 * 字符串委托
 */
class StringDelegate(
    private val key: String,
    private val defaultValue: String
) {


    private val logTag="MMKV【存储String】=="
    private var cachedValue = ""

    operator fun getValue(thisRef: MMKVData, property: KProperty<*>): String {

        var value=cachedValue
        // An empty cache counts as not loaded, so an empty stored or default value is decoded
        // again on every read.
        if(value.isEmpty())
        {

            Logger.log(logTag,"取参数"+key+"="+cachedValue)
            value=thisRef.mmkv.decodeString(key,defaultValue) ?: defaultValue
            cachedValue=value
        }
        return   value

    }

    operator fun setValue(thisRef: MMKVData, property: KProperty<*>, value: String) {
        cachedValue=value
        Logger.log(logTag,"存储="+key+"="+value)
        thisRef.mmkv.encode(key,value)
    }
}
