/*
 * Base for view models whose toString renders them as JSON through the shared Gson instance;
 * PAGE_FIRST and PAGE_END are common constants.
 */
package com.android.base.bus.base

import com.android.base.proguard.Keep
import com.android.base.utils.GsonUtil

/**
 *  基础视图层模型父类
 *
 */
abstract class BaseVm : Keep {
    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }

    override fun toString(): String {
        return GsonUtil.getGson().toJson(this)
    }
}
