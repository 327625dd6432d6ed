/*
 * Immutable holder pairing an optional value with an optional tag, both null by default; toString
 * prints both.
 */
package com.android.base.bus.channel

class Event<T>(private val value: T? = null, private val tag: String? = null) {
    fun getValue(): T? {
        return value
    }

    fun getTag(): String? {
        return tag
    }

    override fun toString(): String {
        return "event = $value, tag = $tag"
    }

}
