package com.android.base.net

/**
 * The backend's reply envelope: code 0 is success, result is the payload, message the server's
 * text for the user.
 */
class BaseResponse<T> {
    var code: Int = 0
    var message: String? = null
    var result: T? = null

    fun isSuccess(): Boolean {
        return code == SUCCESS
    }

    companion object {
        const val SUCCESS = 0
    }
}
