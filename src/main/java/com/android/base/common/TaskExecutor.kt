package com.android.base.common

import java.util.concurrent.Executors

object TaskExecutor {

    private val executor = Executors.newCachedThreadPool()

    /**
     * Runs the task on a background thread.
     */
    fun submit(task: BackgroundTask) {
        executor.execute { task.execute() }
    }
}
