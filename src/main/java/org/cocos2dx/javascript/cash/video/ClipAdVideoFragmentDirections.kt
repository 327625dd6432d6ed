/*
 * Supplies the navigation actions out of the ad video screen. One goes to the install screen with
 * no arguments, and one goes to the login screen with a Bundle that carries canBack.
 */
package org.cocos2dx.javascript.cash.video

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sm.kldd.R

class ClipAdVideoFragmentDirections private constructor() {
  private data class ActionClipAdVideoFragmentToClipLoginFragment(
    val canBack: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_clipAdVideoFragment_to_clipLoginFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // The key "canBack" must match the one ClipLoginFragmentArgs.fromBundle reads, or that call
      // throws for a missing argument.
      result.putBoolean("canBack", this.canBack)
      return result
    }
  }

  companion object {
    fun actionClipAdVideoFragmentToClipInstallFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clipAdVideoFragment_to_clipInstallFragment)

    fun actionClipAdVideoFragmentToClipLoginFragment(canBack: Boolean): NavDirections =
        ActionClipAdVideoFragmentToClipLoginFragment(canBack)
  }
}
