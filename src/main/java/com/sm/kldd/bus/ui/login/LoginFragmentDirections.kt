/*
 * Builds the navigation action, which takes no arguments, used when login finishes. The private
 * constructor leaves only the companion factory.
 */
package com.sm.kldd.bus.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sm.kldd.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun getAction(): NavDirections = ActionOnlyNavDirections(R.id.getAction)
    }
}
