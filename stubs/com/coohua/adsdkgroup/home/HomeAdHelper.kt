// Stand-in for the ad SDK's home-page hook: the game tells it that the home page shows. The
// stand-in shows no ads; it logs the call.
package com.coohua.adsdkgroup.home

import android.util.Log

object HomeAdHelper {
    @JvmStatic
    fun onHomePage() {
        Log.i("HomeAdHelper", "home page shown")
    }
}
