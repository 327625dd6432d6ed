/*
 * Holds the login screen's canBack flag and converts it to and from a Bundle under the "canBack"
 * key that the direction classes write.
 */
package org.cocos2dx.javascript.cash.video

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClipLoginFragmentArgs(
  val canBack: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("canBack", this.canBack)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClipLoginFragmentArgs {
      bundle.setClassLoader(ClipLoginFragmentArgs::class.java.classLoader)
      val __canBack : Boolean
      // There is no default here, so a Bundle without "canBack" throws IllegalArgumentException
      // instead of reading as false.
      if (bundle.containsKey("canBack")) {
        __canBack = bundle.getBoolean("canBack")
      } else {
        throw IllegalArgumentException("Required argument \"canBack\" is missing and does not have an android:defaultValue")
      }
      return ClipLoginFragmentArgs(__canBack)
    }
  }
}
