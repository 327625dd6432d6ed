package com.android.base.proguard

/**
 * Marker: classes implementing it keep their names and fields through shrinking (they are
 * serialized by field name).
 */
interface Keep
