// Stand-in for the Cocos2d-x engine: it runs no game. The activity is a plain AppCompatActivity, so
// the host can hold fragments and view models, and work sent to the GL thread runs on the main thread.
package org.cocos2dx.lib

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

open class Cocos2dxActivity : AppCompatActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Cocos2dxHelper.init(this)
    }

    /**
     * There is no GL thread here: the work is queued on the main thread, as the engine queues it
     * for its GL thread, so it runs after the current main-thread work.
     */
    fun runOnGLThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
