package com.sm.kldd.bus.page.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the plain pages: onCreate shows the layout of setLayoutResourceID() and then runs
 * initData().
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutResourceID(): Int

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutResourceID())
        initData()
    }

    fun findView(id: Int): View {
        return findViewById(id)
    }
}
