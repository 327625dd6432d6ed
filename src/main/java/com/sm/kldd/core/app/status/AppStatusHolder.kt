package com.sm.kldd.core.app.status

import com.sm.kldd.config.AppInfoData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.sys.mmkv.MMKVData

/**
 * The app's status in one place: whether privacy consent is given (state), the user's login status
 * (status) and the feature switches (function).
 */
class AppStatusHolder private constructor() {

    val status = Status()
    val function = Function()
    private val state = State()

    fun getState(): State = state

    class State {
        /** Privacy consent is given once the first-open hint was agreed to. */
        fun isEnabled(): Boolean = !LocalSpData.isFirstOpen
    }

    class Status {
        /**
         * Logged in: the access key the user holds is the one the login page (LoginContext) stored.
         * Registration at start stores an access key too, so holding a key alone is not logged in.
         */
        fun isLogin(): Boolean = UserData.accessKey.isNotEmpty() && UserData.accessKey == LoginStore.accessKey

        fun setLogin(login: Boolean) {
            LoginStore.accessKey = if (login) UserData.accessKey else ""
        }

        var isCheckedUserAgreement = false
        var isSuccessFromWechat = false
    }

    class Function {
        /** Plan A (the check plan) is used when the config's check switch for this app is on. */
        fun useA(): Boolean = AppInfoData.tfCheck
    }

    private object LoginStore : MMKVData("AppStatus") {
        var accessKey by string("loginAccessKey")
    }

    companion object {
        private val instance = AppStatusHolder()

        fun getInstance(): AppStatusHolder = instance

        fun global(): AppStatusHolder = instance
    }
}
