/*
 * Splash screen view model, which adds nothing to BaseMViewModel.
 */
package com.sm.kldd.bus.ui.splash

import com.sm.kldd.sys.net.BaseMViewModel

class SplashViewModel : BaseMViewModel()
