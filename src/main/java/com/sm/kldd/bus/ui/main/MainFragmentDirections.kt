/*
 * Builds the NavDirections for actions that leave the main page, as consumed by MainFragment's
 * routing. The constructor is private, so the companion functions are the only entry points. Four
 * of them wrap a fixed action id in ActionOnlyNavDirections with no arguments. Two return private
 * data classes that put one Boolean argument into the bundle.
 */
package com.sm.kldd.bus.ui.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sm.kldd.R

class MainFragmentDirections private constructor() {
    /**
     * Equality depends only on canBack, and hashCode gives 1 for true and 0 for false. So two
     * toClipLogin(true) results are equal and hash alike.
     */
    private data class ToClipLoginDirections(private val canBack: Boolean) :
        NavDirections {
        override val actionId: Int get() = R.id.actionMainFragmentToClipLoginFragment


        /**
         * A new Bundle is built on every read, and the "canBack" key must match the argument name
         * the destination reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("canBack", this.canBack)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ToClipLoginDirections

            if (canBack != other.canBack) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (canBack) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ActionMainFragmentToClipLoginFragment(canBack=$canBack)"
        }
    }

    /**
     * fromHome defaults to false, but toLogin always passes it explicitly.
     */
    private data class ToLoginDirections(private val fromHome: Boolean = false) :
        NavDirections {
        override val actionId: Int get() = R.id.actionMainFragmentToLoginFragment


        /**
         * Stores fromHome under the "fromHome" key in a fresh Bundle on every read.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("fromHome", this.fromHome)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ToLoginDirections

            if (fromHome != other.fromHome) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (fromHome) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ActionMainFragmentToLoginFragment(fromHome=$fromHome)"
        }
    }

    companion object {
        /**
         * These action-only directions carry an empty argument bundle, so the destination receives
         * no arguments.
         */
        public fun toClipVideo(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_accountFragment)

        public fun toClipLogin(canBack: Boolean): NavDirections = ToClipLoginDirections(canBack = canBack)

        public fun toInvite(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_vipFragment)

        public fun toLogin(fromHome: Boolean): NavDirections = ToLoginDirections(fromHome = fromHome)

        public fun toSplash(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_settingFragment)

        public fun toZhuXiao(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_helpFragment)
    }
}
