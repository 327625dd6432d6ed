package com.android.base.helper

object Checker {

    fun notEmpty(collection: Collection<*>?): Boolean {
        return collection != null && collection.isNotEmpty()
    }
}
