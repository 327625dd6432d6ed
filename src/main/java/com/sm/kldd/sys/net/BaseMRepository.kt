package com.sm.kldd.sys.net

import com.android.base.net.BaseResponse
import com.android.base.net.exception.ApiException

/**
 * Base of the repositories: a reply the server marks as failed becomes ApiException(code, message).
 */
open class BaseMRepository {

    fun <T> checkResponse(response: BaseResponse<T>) {
        if (!response.isSuccess()) {
            throw ApiException(response.code, response.message)
        }
    }
}
