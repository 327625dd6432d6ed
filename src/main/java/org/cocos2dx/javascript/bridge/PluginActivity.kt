/*
 * Base Cocos activity that registers a JSFunction plugin as the shared bridge activity in
 * onCreate, after super.onCreate runs, and clears it in onDestroy. Subclasses supply the
 * MainFunction operations.
 */
package org.cocos2dx.javascript.bridge

import android.os.Bundle

import org.cocos2dx.lib.Cocos2dxActivity

abstract class PluginActivity : Cocos2dxActivity(), MainFunction {


    private val plugin: Plugin = JSFunction()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plugin.initPlugin(this@PluginActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        plugin.destroy()
    }

    companion object {
        private const val TAG = "[PluginActivity]"
    }


}
