// Stand-in for the Cocos2d-x engine: it runs no game and no script. evalString logs every script it
// is asked to evaluate and keeps it, so the host and tests can read what the game would receive.
package org.cocos2dx.lib

import android.util.Log

object Cocos2dxJavascriptJavaBridge {
    private const val TAG = "Cocos2dxJsBridge"

    private val scripts = ArrayList<String>()

    @JvmStatic
    fun evalString(value: String) {
        Log.i(TAG, "evalString: $value")
        synchronized(scripts) {
            scripts.add(value)
        }
    }

    /**
     * Every script evaluated so far, oldest first.
     */
    @JvmStatic
    fun getScripts(): List<String> {
        synchronized(scripts) {
            return ArrayList(scripts)
        }
    }

    @JvmStatic
    fun clearScripts() {
        synchronized(scripts) {
            scripts.clear()
        }
    }
}
