/*
 * Offers one navigation action, with no arguments, from the login screen to the main screen,
 * reachable only through the companion function.
 */
package org.cocos2dx.javascript.cash.video

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sm.kldd.R

class ClipLoginFragmentDirections private constructor() {
  companion object {
    fun actionClipLoginFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clipLoginFragment_to_mainFragment)
  }
}
