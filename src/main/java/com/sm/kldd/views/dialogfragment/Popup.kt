package com.sm.kldd.views.dialogfragment

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.android.base.bus.base.BaseDialogFragment
import com.sm.kldd.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable

/**
 * A dialog that shows its layout under the PopConfig title. The layout is inflated into a
 * container and its root is handed to the binder and the view-created callback, together with a
 * CompositeDisposable that is cleared when the popup is destroyed.
 *
 * - type: the frame around the content. 3 leaves the content bare (the layout draws its own
 *   frame); any other type draws a white rounded card.
 * - showType: 1 shows the popup full screen; otherwise it is 85% of the screen wide.
 * - gravity: the window's android.view.Gravity.
 * - PopConfig: title, cancelable (back and a touch outside close it) and frame padding in px.
 *   Without a PopConfig the popup is not cancelable.
 * Back goes to the setOnBackPressed handler when one is set; then a touch outside does not close it.
 */
class Popup : BaseDialogFragment() {

    interface PopupBinder {
        fun bind(popup: Popup, view: View, disposable: CompositeDisposable)
    }

    companion object {
        fun newInstance(@LayoutRes layoutId: Int): Popup {
            val popup = Popup()
            popup.layoutId = layoutId
            return popup
        }

        fun create(@LayoutRes layoutId: Int): Popup = newInstance(layoutId)

        fun dismiss(popup: Popup) {
            popup.dismiss()
        }

        fun close(popup: Popup) {
            popup.dismiss()
        }
    }

    private var layoutId = 0
    private var config = PopConfig.PopConfigBuilder().apply { setCancelable(false) }.build()
    private var type = 0
    private var showType = 0
    private var windowGravity = Gravity.CENTER
    private var binder: ((Popup, View, CompositeDisposable) -> Unit)? = null
    private var viewCreated: ((Popup, View, CompositeDisposable) -> Unit)? = null
    private var backPressed: ((Popup) -> Unit)? = null
    private var viewClicked: ((Popup) -> Unit)? = null
    private val disposable = CompositeDisposable()
    private var container: FrameLayout? = null

    fun setConfig(config: PopConfig) {
        this.config = config
        isCancelable = config.cancelable
    }

    fun popConfig(config: PopConfig) = setConfig(config)

    fun setType(type: Int) {
        this.type = type
    }

    fun setShowType(showType: Int) {
        this.showType = showType
    }

    fun gravity(gravity: Int) {
        windowGravity = gravity
    }

    fun setBinder(binder: (Popup, View, CompositeDisposable) -> Unit) {
        this.binder = binder
    }

    fun setOnViewCreated(onViewCreated: (Popup, View, CompositeDisposable) -> Unit) {
        viewCreated = onViewCreated
    }

    fun onViewCreated(onViewCreated: (Popup, View, CompositeDisposable) -> Unit) = setOnViewCreated(onViewCreated)

    fun setOnBackPressed(onBackPressed: (Popup) -> Unit) {
        backPressed = onBackPressed
    }

    /**
     * Called when the content view itself is clicked (views with their own listener keep their
     * clicks).
     */
    fun onViewClicked(onViewClicked: (Popup) -> Unit) {
        viewClicked = onViewClicked
    }

    fun show(activity: Activity) {
        show((activity as FragmentActivity).supportFragmentManager, "Popup")
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val frame = LinearLayout(context)
        frame.orientation = LinearLayout.VERTICAL
        if (type != 3) {
            val card = GradientDrawable()
            card.setColor(Color.WHITE)
            card.cornerRadius = 12 * density
            frame.background = card
        }
        config.padding?.let { frame.setPadding(it[0], it[1], it[2], it[3]) }
        if (config.title.isNotEmpty()) {
            val title = TextView(context)
            title.text = config.title
            title.textSize = 18f
            title.setTypeface(null, Typeface.BOLD)
            title.setTextColor(Color.parseColor("#333333"))
            title.gravity = Gravity.CENTER
            val gap = (16 * density).toInt()
            title.setPadding(gap, gap, gap, 0)
            frame.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val content = FrameLayout(context)
        inflater.inflate(layoutId, content, true)
        frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.container = content
        return frame
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        val view = container!!.getChildAt(0)
        binder?.invoke(this, view, disposable)
        viewCreated?.invoke(this, view, disposable)
        if (viewClicked != null) {
            view.setOnClickListener { viewClicked?.invoke(this) }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        if (!isFullScreen()) {
            val width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        window.setGravity(windowGravity)
    }

    override fun onBackPressed() {
        val handler = backPressed
        if (handler != null) {
            handler(this)
        } else if (config.cancelable) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    override fun isFullScreen(): Boolean = showType == 1

    override fun isBackKeyEnabled(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = config.cancelable && backPressed == null
}
