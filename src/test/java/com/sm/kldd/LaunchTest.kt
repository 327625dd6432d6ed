package com.sm.kldd

import com.sm.kldd.config.LocalSpData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstStartFromTheLauncherShowsTheFirstOpenHint() {
        LocalSpData.isFirstOpen = true
        val activity = AppRun.launch().get()
        assertEquals("欢迎页", AppRun.page(activity))
        assertTrue(AppRun.texts().toString(), AppRun.texts().containsAll(listOf("温馨提示", "同意", "不同意")))
    }
}
