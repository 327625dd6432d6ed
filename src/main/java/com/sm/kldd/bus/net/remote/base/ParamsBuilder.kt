/*
 * Builds request parameter maps. createDefault seeds appId, pkgId and oaid. put skips null values,
 * so a missing value is left out instead of being sent.
 */
package com.sm.kldd.bus.net.remote.base

import androidx.collection.ArrayMap
import com.android.base.application.strategy
import com.sm.kldd.config.AppInfoData

class ParamsBuilder private constructor() {
    private val params = ArrayMap<String, Any>()
    fun putAll(params: Map<String, Any>?): ParamsBuilder {
        if (params != null) {
            // Later keys replace earlier ones, including the defaults from createDefault.
            this.params.putAll(params)
        }
        return this
    }

    fun build(): Map<String, Any> {
        // Returns the builder's own map, not a copy, so puts after build also change the returned
        // map.
        return params
    }

    fun put(key: String, value: Any?): ParamsBuilder {
        if (value != null) {
            params[key] = value
        }
        return this
    }

    companion object {
        fun createDefault(): ParamsBuilder {
            return ParamsBuilder().apply {
                put("appId", strategy().appId())
                put("pkgId", strategy().pkgId())
                put("oaid", AppInfoData.oaid)
            }
        }
    }
}
