/*
 * Registers and logs in the device user, and checks an ID card against a real name. register and
 * login add the device info headers to the default form parameters, while matchCertificate sends
 * the card number and name as form fields. Each reply is unwrapped on the main thread, and a
 * failed one arrives as ApiException.
 */
package com.sm.kldd.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.Headers
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmAccessKey
import com.sm.kldd.bus.net.remote.model.VmPushCardResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Registration and login (with the device info headers) and the real-name check of an ID card.
 */
class UserService private constructor() : RemoteApi<UserService.Api>(UserService.Api::class.java) {

    interface Api {
        @FormUrlEncoded
        @POST("user/register")
        fun register(@HeaderMap headers: Map<String, String>, @FieldMap params: Map<String, String>): Observable<BaseResponse<VmAccessKey?>>

        @FormUrlEncoded
        @POST("user/login")
        fun login(@HeaderMap headers: Map<String, String>, @FieldMap params: Map<String, String>): Observable<BaseResponse<VmAccessKey?>>

        @FormUrlEncoded
        @POST("user/certificate")
        fun matchCertificate(@FieldMap params: Map<String, String>): Observable<BaseResponse<VmPushCardResult>>
    }

    fun register(): Observable<VmAccessKey?> {
        // HeaderMap takes String values, so each device info value is sent as its toString; the
        // client's interceptor then sets the default headers over these, replacing any with the
        // same name.
        val headers = Headers.getHeadersWithDeviceInfo().mapValues { it.value.toString() }
        return api().register(headers, params()).unwrap()
    }

    fun login(): Observable<VmAccessKey?> {
        val headers = Headers.getHeadersWithDeviceInfo().mapValues { it.value.toString() }
        return api().login(headers, params()).unwrap()
    }

    fun matchCertificate(idCard: String, name: String): Observable<VmPushCardResult> {
        return api().matchCertificate(params("idCard" to idCard, "name" to name)).unwrap()
    }

    companion object {
        /**
         * One shared instance; getInstance is the only way to it.
         */
        private val INSTANCE = UserService()

        fun getInstance(): UserService {
            return INSTANCE
        }
    }
}
