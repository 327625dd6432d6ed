package com.sm.kldd.sys.net

import com.android.base.net.BaseResponse
import com.android.base.net.exception.ApiException

open class ResponseHelper {

    private fun <T> ensureSuccess(response: BaseResponse<T>) {
        if (!response.isSuccess() ) {
            throw ApiException(response.code, response.message)
        }
    }

    /**
     * A failed response throws ApiException(code, message); a successful one with a null result throws
     * NullPointerException.
     */
    suspend fun <T> awaitResponse(
        block: suspend () -> BaseResponse<T>
    ): T {
        return block().run {
            ensureSuccess(this)
            result!!
        }
    }

}
