/*
 * Asks the backend for this app's review status. checkMj sends GET app/review with the query built
 * by params() and returns an Observable of the VmMj from the reply. There is one shared instance,
 * reached through getInstance.
 */
package com.sm.kldd.core.net.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmMj
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The review status of this app and channel.
 */
class MjService private constructor() : RemoteApi<MjService.Api>(MjService.Api::class.java) {

    interface Api {
        @GET("app/review")
        fun checkMj(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmMj>>
    }

    fun checkMj(): Observable<VmMj> {
        return api().checkMj(params()).unwrap()
    }

    companion object {
        private val INSTANCE = MjService()

        fun getInstance(): MjService {
            return INSTANCE
        }
    }
}
