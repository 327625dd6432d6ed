package com.android.base.common

/**
 * 后台任务，由 TaskExecutor 在后台线程执行。
 */
abstract class BackgroundTask {
    abstract fun execute()
}
