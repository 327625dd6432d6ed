/*
 * Builds the navigation action from the splash screen to the login screen, carrying one boolean
 * argument. The private ToLoginAction holds the flag, and the companion factory toLogin is the
 * only way to create one.
 */
package com.sm.kldd.bus.ui.splash

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sm.kldd.R

class SplashDirections private constructor() {
    private class ToLoginAction(private val fromHome: Boolean = false) : NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            // The bundle key "fromHome" is the name the login destination reads the flag back
            // under.
            result.putBoolean("fromHome", fromHome)
            return result
        }

        override val actionId: Int get() = R.id.action_splashFragment_to_loginFragment

        /**
         * Equality depends only on fromHome, so two actions with the same flag compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToLoginAction) return false
            if (fromHome != other.fromHome) return false
            return true
        }

        override fun hashCode(): Int {
            // Each of the two possible flag values maps to its own hash.
            return if (fromHome) 1 else 0
        }

        override fun toString(): String =
            "ActionSplashFragmentToLoginFragment(fromHome=" + fromHome +
                    ")"
    }

    companion object Factory {
        fun toLogin(fromHome: Boolean = false): NavDirections {
            return ToLoginAction(fromHome)
        }
    }
}
