/*
 * Holds the user's identity and credentials in an MMKV store named "userData", with each property
 * bound to a key. setAccessKeyAndParseUserId stores the access key and derives userId from it,
 * which getUserIdAsLong and getDisplayName then read. clearUserData blanks and removes the
 * identity keys.
 */
package com.sm.kldd.config

import com.android.base.utils.StringUtils
import com.sm.kldd.sys.mmkv.MMKVData

object UserData : MMKVData("userData") {

    var userId by string("userId", "0")
    /**
     * userId is read when the object initialises, so this fallback is the userId stored at that
     * moment.
     */
    var nickName by string("nickName", userId)
    var mobile by string("mobile")
    var photoUrl by string("photoUrlUserData")
    var accessKey by string("accessKey")
    var wxCode by string("wxCode")
    var createTime by long("createTime")
    var isRestricted by boolean("Restricted", true)
    var isNewUser by boolean("NewUser")


    fun getUserIdAsLong(): Long {
        // A non-numeric or empty id, such as "", yields 0.
        return userId.toLongOrNull() ?: 0L
    }

    fun clearUserData() {
        UserData.userId = ""
        UserData.accessKey = ""
        UserData.wxCode = ""
        UserData.nickName = ""
        UserData.photoUrl = ""
        // createTime, mobile, isRestricted and isNewUser are neither blanked nor removed.
        removeKeys(arrayOf("userId", "accessKey", "photoUrlUserData", "nickName", "wxCode"))
    }

    // The user id is the part after the first "_" of the access key
    fun setAccessKeyAndParseUserId(key: String) {
        accessKey = key
        if (key.isNotEmpty()) {
            // For example, "ak_123_x" splits into ["ak","123","x"], so userId becomes "123".
            val split = key.split("_").toTypedArray()
            userId = split[1]
        }
    }

    fun getDisplayName(): String {
        // An empty nickname falls back to userId.
        return nickName.ifEmpty { userId }
    }

    fun hasWxCode(): Boolean {
        return StringUtils.isNotEmpty(wxCode)
    }

    override fun toString(): String {
        return ("UserData:\n" +
                "accessKey:${accessKey}")
    }

}
