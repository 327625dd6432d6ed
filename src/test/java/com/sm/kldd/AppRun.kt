package com.sm.kldd

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.navigation.fragment.NavHostFragment
import com.sm.kldd.stub.backend.BackendStub
import org.cocos2dx.javascript.AppActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Test and start support: the backend stand-in on a free port, the app launched as the launcher
 * starts it, the main looper run while background calls finish, and the views of every window.
 */
object AppRun {
    private var port = 0

    fun backend(): String {
        if (port == 0) port = BackendStub.start(0)
        val url = "http://localhost:$port/"
        System.setProperty("kldd.api.url", url)
        return url
    }

    fun launch(): ActivityController<AppActivity> {
        backend()
        // FileProvider keeps the folders of the first test that used it; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // as a user who allows what the app asks (Robolectric shows no system permission dialog)
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.sm.kldd", AppActivity::class.java.name)
        val controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        run(1500)
        return controller
    }

    /** Runs the main looper for about [millis] of clock time, letting network threads answer. */
    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the looper until [done] holds or [millis] pass; returns whether it held. */
    fun until(millis: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            run(50)
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        // activity windows below the dialogs and popups shown over them
        return (field.get(instance) as List<View>).filter { it.isShown }
            .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
    }

    fun views(root: View = windows().last()): List<View> {
        val all = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            all.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return all
    }

    /** Visible texts of every window, the topmost last. */
    fun texts(): List<String> = windows().flatMap { views(it) }
        .filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The visible view of the topmost window whose text is [text]. */
    fun viewWithText(text: String): TextView? = windows().reversed().asSequence()
        .flatMap { views(it).asSequence() }.filterIsInstance<TextView>()
        .firstOrNull { it.text.toString() == text }

    fun click(text: String) {
        val view = viewWithText(text) ?: throw AssertionError("no visible \"$text\" in ${texts()}")
        view.performClick()
        run(300)
    }

    fun page(activity: AppActivity): String? {
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        return host.navController.currentDestination?.label?.toString()
    }
}
