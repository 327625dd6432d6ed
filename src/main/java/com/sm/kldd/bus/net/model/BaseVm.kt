/*
 * Base for network models: toString renders the model as JSON with the shared Gson, and page
 * constants mark the first page (0) and the end (-1).
 */
package com.sm.kldd.bus.net.model

import com.android.base.proguard.Keep
import com.android.base.utils.GsonUtil

abstract class BaseVm : Keep {
    override fun toString(): String {
        return GsonUtil.getGson().toJson(this)
    }

    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }
}
