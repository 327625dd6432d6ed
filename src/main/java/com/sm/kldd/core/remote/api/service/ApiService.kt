/*
 * Backend calls for inviting and reporting. getMasterInfo looks up the inviter behind an invite
 * code, bindMaster binds the user to that code, report posts an event with its type and package
 * name, and checkCity fetches the city. Each call builds its parameters with params and returns an
 * Observable of the reply's payload. There is one shared instance.
 */
package com.sm.kldd.core.remote.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.VmBindMaster
import com.sm.kldd.bus.net.remote.model.VmCheckCity
import com.sm.kldd.bus.net.remote.model.VmMasterInfo
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Inviter lookup and binding, event reports, and the city of the user's location.
 */
class ApiService private constructor() : RemoteApi<ApiService.Api>(ApiService.Api::class.java) {

    interface Api {
        @GET("invite/master")
        fun getMasterInfo(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmMasterInfo>>

        /**
         * This is a form-encoded POST, so the params map is sent as fields in the request body,
         * not in the query.
         */
        @FormUrlEncoded
        @POST("invite/bind")
        fun bindMaster(@FieldMap params: Map<String, String>): Observable<BaseResponse<VmBindMaster>>

        @FormUrlEncoded
        @POST("report")
        fun report(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

        @GET("city")
        fun checkCity(@QueryMap params: Map<String, String>): Observable<BaseResponse<VmCheckCity>>
    }

    fun getMasterInfo(inviteCode: String): Observable<VmMasterInfo> {
        return api().getMasterInfo(params("inviteCode" to inviteCode)).unwrap()
    }

    fun bindMaster(inviteCode: String): Observable<VmBindMaster> {
        return api().bindMaster(params("inviteCode" to inviteCode)).unwrap()
    }

    /**
     * pkgName may be null and each extra value is Any?. The type and pkgName pairs come first,
     * then the data pairs in the order given.
     */
    fun report(type: String, pkgName: String?, vararg data: Pair<String, Any?>): Observable<Any> {
        return api().report(params("type" to type, "pkgName" to pkgName, *data)).unwrap()
    }

    fun checkCity(): Observable<VmCheckCity> {
        return api().checkCity(params()).unwrap()
    }

    companion object {
        private val INSTANCE = ApiService()

        fun getInstance(): ApiService {
            return INSTANCE
        }

        /**
         * instance() and getInstance() return the same single object.
         */
        fun instance(): ApiService {
            return INSTANCE
        }
    }
}
