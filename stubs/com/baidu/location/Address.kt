// Stand-in for the Baidu location SDK's address of a fix (only filled on a successful fix, which
// this host never has: see LocationClient).
package com.baidu.location

class Address(
    val adcode: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val street: String?
)
