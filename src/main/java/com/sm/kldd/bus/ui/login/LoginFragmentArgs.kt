/*
 * Holds the login page's navigation arguments, which fromBundle rebuilds from a Bundle.
 */
package com.sm.kldd.bus.ui.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginFragmentArgs(
    val fromHome: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // Sets the class loader before reading. A missing fromHome key gives false, the same
            // as the constructor default.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __fromHome: Boolean
            __fromHome = if (bundle.containsKey("fromHome")) {
                bundle.getBoolean("fromHome")
            } else {
                false
            }
            return LoginFragmentArgs(__fromHome)
        }
    }
}
