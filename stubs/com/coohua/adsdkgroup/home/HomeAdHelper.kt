// Stand-in for the ad SDK's home-page hook: the game tells it that the home page shows. The
// stand-in shows no ads; it logs and counts the calls.
package com.coohua.adsdkgroup.home

import android.util.Log

object HomeAdHelper {
    private var homePageShows = 0

    @JvmStatic
    fun onHomePage() {
        homePageShows++
        Log.i("HomeAdHelper", "home page shown ($homePageShows)")
    }

    /**
     * Test hook: how often the home page was reported.
     */
    @JvmStatic
    fun getHomePageShows(): Int {
        return homePageShows
    }
}
