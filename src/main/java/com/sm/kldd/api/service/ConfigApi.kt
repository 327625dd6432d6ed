package com.sm.kldd.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmConf
import com.sm.kldd.bus.net.remote.model.VmIncome
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * App config and the invite page's income figures.
 */
class ConfigApi private constructor() : RemoteApi<ConfigApi.Api>(ConfigApi.Api::class.java) {

    interface Api {
        @GET("app/config")
        fun config(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmConf?>>

        @GET("invite/income")
        fun income(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmIncome>>
    }

    fun getConfig(): Observable<VmConf?> {
        return api().config(params()).unwrap()
    }

    fun income(): Observable<VmIncome> {
        return api().income(params()).unwrap()
    }

    companion object {
        private val INSTANCE = ConfigApi()

        fun getInstance(): ConfigApi {
            return INSTANCE
        }

        fun instance(): ConfigApi {
            return INSTANCE
        }
    }
}
