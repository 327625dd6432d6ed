/*
 * Base class for dialog fragments that show a subclass-built view in a transparent, title-less
 * window and keep the system bars hidden. onAttach records the activity, onCreate creates the
 * disposable container and calls initData, onCreateView sets up the dialog window and key handling
 * before building the content, and onStart widens full-screen dialogs. Before showing, the window
 * is made unfocusable and copies the activity's system UI flags; the show listener then makes it
 * focusable again. Back presses are routed to onBackPressed, which subclasses override.
 */
package com.android.base.bus.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnKeyListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnSystemUiVisibilityChangeListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

/**
 * 基础Dialog弹窗，支持沉浸式体验
 */
abstract class BaseDialogFragment : DialogFragment() {
    interface DismissCallback {
        fun onDismiss()
    }

    private val TAG = "【" + javaClass.simpleName + "】="
    /**
     * Set in onAttach, which casts the context, so the host must be an Activity; reading it before
     * attach throws.
     */
    lateinit var mActivity: Activity
    private var dismissCallback: DismissCallback? = null
    private var contentView: View? = null
    private var disposables: CompositeDisposable? = null

    /**
     * Created once on first use and registered with the dialog's back dispatcher in onCreateView,
     * forwarding each dispatched back press to onBackPressed.
     */
    private val mBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
    }

    /**
     * Closes the Dialog directly, or, before it exists, removes the pending fragment through
     * super.dismiss(); then notifies the callback.
     */
    override fun dismiss() {
        val dlg = dialog
        if (dlg != null && dlg.isShowing) {
            dlg.dismiss()
        } else if (dlg == null && fragmentManager != null) {
            super.dismiss()
        }
        // The callback fires on every call, including when the dialog exists but is already hidden
        // and nothing was closed.
        if (dismissCallback != null) {
            dismissCallback!!.onDismiss()
        }
    }

    /**
     * Prefers the current host and falls back to the activity saved in onAttach once the fragment
     * is detached.
     */
    val safeActivity: Activity?
        get() {
            return getActivity() ?: mActivity
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    /**
     * Background dim from 0 to 1, applied only to full-screen dialogs in onStart; 0.6 darkens what
     * lies behind by 60 percent.
     */
    protected val dimAmount: Float
        protected get() = 0.6f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh container per onCreate, cleared in onDestroy; initData runs afterwards, before
        // any view exists.
        disposables = CompositeDisposable()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so
        // window setup is skipped then.
        if (getDialog() != null) {
            getDialog()?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            getDialog()?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
            // Wraps the content by default; onStart replaces this with MATCH_PARENT when
            // isFullScreen() is true.
            getDialog()?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            (getDialog() as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(mBackPressedCallback)
        }
        // The installed listener returns true for KEYCODE_BACK, so back presses are consumed and
        // the dialog does not cancel itself, while other keys pass through. For full-screen
        // dialogs onStart replaces this listener.
        setupKeyListener(isBackKeyEnabled())
        if (isImmersionEnabled()) {
            initImmersionBar()
        }

        if (!shouldSkipSystemUi()) {
            val dialog: Dialog? = getDialog()
            if (dialog != null) {
                // 显示前不可获取焦点，并沿用 Activity 的系统栏状态
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                val decorView: View? = dialog.window?.decorView
                if (decorView != null) {
                    val parentVisibility: Int = safeActivity?.window?.decorView
                        ?.systemUiVisibility!!
                    decorView.systemUiVisibility = parentVisibility
                }
            }
            // Pairs with the flag set above: once shown, onDialogShow makes the window focusable
            // again.
            getDialog()?.setOnShowListener(DialogInterface.OnShowListener { dialogInterface: DialogInterface ->
                onDialogShow(
                    this,
                    dialogInterface
                )
            })
        }
        contentView = createContentView(inflater, container)
        // Whenever system UI visibility changes on the content, restoreSystemUi hides the bars
        // again.
        contentView?.setOnSystemUiVisibilityChangeListener(OnSystemUiVisibilityChangeListener { visibility: Int ->
            restoreSystemUi(this, visibility)
        })
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables?.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs at every start, after onCreateView, so this layout wins over the wrap-content one.
        // Back is handled on ACTION_DOWN only: it calls onBackPressed and is consumed, while the
        // matching ACTION_UP returns false.
        if (isFullScreen()) {
            val dialog: Dialog? = getDialog()
            if (dialog != null) {
                val window: Window? = dialog.window
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val attr: WindowManager.LayoutParams? = window?.attributes
                attr?.dimAmount = dimAmount
                window?.attributes = attr
                dialog.setOnKeyListener(OnKeyListener { dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent? ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                        onBackPressed()
                        return@OnKeyListener true
                    }
                    false
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(savedInstanceState)
    }

    protected open fun onViewReady(savedInstanceState: Bundle?) {}
    protected fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    /**
     * A RuntimeException from the fragment transaction is swallowed, so the call returns normally
     * with no dialog shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: RuntimeException) {
        }
    }

    /**
     * Clears FLAG_NOT_FOCUSABLE, then hands the window's current attributes to the activity's
     * WindowManager through updateViewLayout to lay out the decor view again; failures in either
     * step are printed, not rethrown.
     */
    private fun onDialogShow(dialogFragment: BaseDialogFragment, dialog: DialogInterface) {
        // 显示后恢复可获取焦点并刷新窗口布局
        try {
            val dlg: Dialog? = dialogFragment.getDialog()
            if (dlg != null) {
                val window: Window? = dlg.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val wm: WindowManager = dialogFragment.safeActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            wm.updateViewLayout(
                dialogFragment.getDialog()!!.window?.decorView,
                dialogFragment.getDialog()!!.window?.attributes
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True for both the down and the up event of the back key, whatever the dialog or event.
     */
    private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * The returned view becomes the dialog's content and also receives the system UI visibility
     * listener.
     */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View?
    protected abstract fun isFullScreen(): Boolean
    protected open fun initData() {}
    /**
     * Reached from the back dispatcher callback and from the full-screen key listener; the default
     * does nothing, so the dialog stays open.
     */
    open fun onBackPressed() {}
    protected open fun isBackKeyEnabled(): Boolean {
        return true
    }

    protected open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Not open, so subclasses cannot change it: the immersion bar is always initialised.
     */
    protected fun isImmersionEnabled(): Boolean {
        return true
    }

    /**
     * Not open and always false, so the system UI steps in onCreateView and restoreSystemUi always
     * run.
     */
    protected fun shouldSkipSystemUi(): Boolean {
        return false
    }

    private fun restoreSystemUi(dialogFragment: BaseDialogFragment, visibility: Int) {
        if (!dialogFragment.shouldSkipSystemUi()) {
            dialogFragment.hideSystemUi(dialogFragment.contentView)
        }
    }

    private fun setupKeyListener(backKeyEnabled: Boolean) {
        if (!backKeyEnabled) {
            return
        }
        getDialog()!!.setOnKeyListener(OnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent? ->
            this.isBackKey(dialog, keyCode, event)
        })
    }

    /**
     * Hides the status and navigation bars while laying the content out as if they were absent;
     * LAYOUT_STABLE keeps the insets the same in both states.
     */
    private fun hideSystemUi(view: View?) {
        view?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用 super，不保存状态
    }
}
