package com.android.base.common

import com.android.base.util.Logger
import java.util.concurrent.Executors

object TaskExecutor {

    private val executor = Executors.newCachedThreadPool()

    /**
     * Runs the task on a background thread. A task that throws is logged and dropped, so it
     * cannot take the app down.
     */
    fun submit(task: BackgroundTask) {
        executor.execute {
            try {
                task.execute()
            } catch (e: Throwable) {
                Logger.e("TaskExecutor", task.javaClass.name, e)
            }
        }
    }
}
