package com.sm.kldd.core.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object NavHelper {

    /**
     * The fragment's NavController, but only while its current destination is destId; null when the
     * fragment is in no nav host or another page is current, so a page navigates only from itself.
     */
    fun getNavController(fragment: Fragment, destId: Int): NavController? {
        val navController = try {
            NavHostFragment.findNavController(fragment)
        } catch (e: IllegalStateException) {
            return null
        }
        return if (navController.currentDestination?.id == destId) navController else null
    }
}
