/*
 * Fetches the list of other users' invites shown in the invite page's carousel. carousels() sends
 * GET invite/carousel with the query from params() and returns an Observable of the VmCarousel
 * list. There is one shared instance, reached through instance().
 */
package com.sm.kldd.data.net.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmCarousel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Other users' invites for the invite page's carousel.
 */
class CarouselApi private constructor() : RemoteApi<CarouselApi.Api>(CarouselApi.Api::class.java) {

    interface Api {
        @GET("invite/carousel")
        fun carousels(@QueryMap params: Map<String, String>): Observable<BaseResponse<List<VmCarousel>>>
    }

    fun carousels(): Observable<List<VmCarousel>> {
        return api().carousels(params()).unwrap()
    }

    companion object {
        private val INSTANCE = CarouselApi()

        fun instance(): CarouselApi {
            return INSTANCE
        }
    }
}
