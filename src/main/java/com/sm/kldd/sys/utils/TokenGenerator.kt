/*
 * Builds a token by joining user id, current time in milliseconds, device id and type with
 * underscores. It encrypts that text with an RSA public key and encodes the result as single-line,
 * URL-safe Base64.
 */
package com.sm.kldd.sys.utils

import android.util.Base64
import com.android.base.application.strategy
import com.android.base.security.rsa.RsaUtil
import com.sm.kldd.config.UserData

/**
 * 令牌生成器
 */
object TokenGenerator {


    fun generateToken(type: Int): String {

        val plainText = StringBuilder()
            .append(UserData.userId)
            .append("_")
            .append(System.currentTimeMillis())
            .append("_")
            .append(strategy().deviceId)
            .append("_")
            .append(type)
            .toString()

        try {
            val bytes = plainText.toByteArray(Charsets.UTF_8)

            val encrypted = RsaUtil
                .encryptByPublicKey(
                    bytes,
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJdnTpz18fvcwL/7hPQVQKnM1T/BXmejKjFlPo/Nbc7rKmSugAC3RaytVNoFzuo+inaU3udc/CleV/BLK88fG/cCAwEAAQ=="
                )

            // URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any failure yields the literal text "null" rather than a Kotlin null.
        return "null"
    }
}
