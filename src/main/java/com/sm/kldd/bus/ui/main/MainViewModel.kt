/*
 * Declares an empty view model that only inherits BaseMViewModel's behaviour.
 */
package com.sm.kldd.bus.ui.main

import com.sm.kldd.sys.net.BaseMViewModel

class MainViewModel : BaseMViewModel() {


}
