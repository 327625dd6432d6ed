/*
 * Supplies the single action from the install screen to the login screen, and its arguments Bundle
 * carries the caller's canBack flag.
 */
package org.cocos2dx.javascript.cash.video

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sm.kldd.R

class ClipInstallFragmentDirections private constructor() {
  private data class ActionClipInstallFragmentToClipLoginFragment(
    val canBack: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_clipInstallFragment_to_clipLoginFragment

    override val arguments: Bundle get() {
      // A fresh Bundle is built on every read of arguments, so a change to one copy does not reach
      // the next.
      val result = Bundle()
      result.putBoolean("canBack", this.canBack)
      return result
    }
  }

  companion object {
    fun actionClipInstallFragmentToClipLoginFragment(canBack: Boolean): NavDirections =
        ActionClipInstallFragmentToClipLoginFragment(canBack)
  }
}
