// Stand-in for the ad SDK's configuration: the app builds one (AppStrategy.adConfig()) for init and
// sets the signed-in user id, which the stand-in logs with every ad it plays.
package com.coohua.adsdkgroup.config

class AdSdkConfig {

    companion object {
        private var userId: String = ""

        @JvmStatic
        fun setUserId(userId: String) {
            this.userId = userId
        }

        @JvmStatic
        fun getUserId(): String {
            return userId
        }
    }
}
