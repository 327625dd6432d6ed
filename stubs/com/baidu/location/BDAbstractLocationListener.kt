// Stand-in for the Baidu location SDK's result listener.
package com.baidu.location

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(bdLocation: BDLocation)
}
