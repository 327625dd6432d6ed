package com.sm.kldd.sys.mmkv

import android.os.Parcelable
import com.sm.kldd.sys.mmkv.delegates.BooleanDelegate
import com.sm.kldd.sys.mmkv.delegates.DoubleDelegate
import com.sm.kldd.sys.mmkv.delegates.IntDelegate
import com.sm.kldd.sys.mmkv.delegates.LongDelegate
import com.sm.kldd.sys.mmkv.delegates.ParcelableDelegate
import com.sm.kldd.sys.mmkv.delegates.StringDelegate
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the stored config objects: one MMKV instance per id, opened on first use, and the
 * property delegates that read and write its keys. Unwritten keys read as the given default
 * (false, 0, 0.0 or "" when none is given).
 */
abstract class MMKVData(private val id: String) {

    val mmkv: MMKV by lazy { MMKV.mmkvWithID(id) }

    protected fun mmkvDouble(key: String) = DoubleDelegate(key, 0.0)

    protected fun mmkvString(key: String) = StringDelegate(key, "")

    protected fun mmkvBoolean(key: String) = BooleanDelegate(key, false)

    protected fun mmkvLong(key: String, defaultValue: Long) = LongDelegate(key, defaultValue)

    protected fun mmkvInt(key: String, defaultValue: Int) = IntDelegate(key, defaultValue)

    protected fun mmkvStringOrDefault(key: String, defaultValue: String) = StringDelegate(key, defaultValue)

    /**
     * A Parcelable kept under key, read back as its own type T.
     */
    protected fun <T : Parcelable> mmkvObject(key: String, defaultValue: T): ReadWriteProperty<MMKVData, T> {
        val delegate = ParcelableDelegate(key, defaultValue)
        return object : ReadWriteProperty<MMKVData, T> {
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: MMKVData, property: KProperty<*>): T {
                return delegate.getValue(thisRef, property) as T
            }

            override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: T) {
                delegate.setValue(thisRef, property, value)
            }
        }
    }

    protected fun boolean(key: String, defaultValue: Boolean = false) = BooleanDelegate(key, defaultValue)

    protected fun string(key: String, defaultValue: String = "") = StringDelegate(key, defaultValue)

    protected fun int(key: String) = IntDelegate(key, 0)

    protected fun long(key: String) = LongDelegate(key, 0L)

    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun removeKeys(keys: Array<String>) {
        mmkv.removeValuesForKeys(keys)
    }
}
