/*
 * Fetches the user's share url: getShareUrl sends the default parameters as a GET query and
 * unwraps the reply to its VmShareUrl, delivered on the main thread.
 */
package com.sm.kldd.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmShareUrl
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The user's invite page url for sharing.
 */
class ShareRepository private constructor() : RemoteApi<ShareRepository.Api>(ShareRepository.Api::class.java) {

    interface Api {
        @GET("share/url")
        fun getShareUrl(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmShareUrl>>
    }

    fun getShareUrl(): Observable<VmShareUrl> {
        return api().getShareUrl(params()).unwrap()
    }

    companion object {
        /**
         * One instance, built when the companion is first used; the private constructor makes
         * getInstance the only way to it.
         */
        private val INSTANCE = ShareRepository()

        fun getInstance(): ShareRepository {
            return INSTANCE
        }
    }
}
