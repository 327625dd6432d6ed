// Stand-in for the Baidu location SDK's location result: coordinates, result code (locType) and
// address. A failed fix has Double.MIN_VALUE coordinates and no address.
package com.baidu.location

class BDLocation(
    val latitude: Double,
    val longitude: Double,
    val locType: Int,
    val address: Address?
)
