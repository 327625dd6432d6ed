package com.sm.kldd

import android.graphics.Bitmap
import android.graphics.Canvas
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * App and AppActivity as the launcher would, runs the main looper a few seconds, prints the page
 * and its visible texts and saves the screen as target/screen.png (drawn with Robolectric's native
 * graphics where it has them, the "start" profile's choice; elsewhere the picture stays blank).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("backend stand-in: " + AppRun.backend())
        val activity = AppRun.launch().get()
        AppRun.run(3000)
        println("page: " + AppRun.page(activity))
        println("texts: " + AppRun.texts().joinToString(" | ") { it.replace("\n", " ") })
        println("scripts to the game: " + Cocos2dxJavascriptJavaBridge.getScripts())
        val windows = AppRun.windows()
        val root = windows.first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("screen.file", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
