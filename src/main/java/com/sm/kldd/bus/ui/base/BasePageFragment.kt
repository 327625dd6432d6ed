package com.sm.kldd.bus.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.android.base.util.Logger
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the pages in the activity's nav host (splash, login, main, invite): it inflates the page's
 * view binding, hands back presses to onBackPressed while the page is shown, reports page show/hide,
 * and owns the page's loading dialog and Rx subscriptions.
 */
abstract class BasePageFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null

    /** Valid from onCreateView until onDestroyView. */
    protected val binding: VB
        get() = _binding!!

    /** The host activity, kept from onAttach (a FragmentActivity, so popups can be shown on it). */
    protected lateinit var mActivity: FragmentActivity
        private set

    protected val logTag: String = javaClass.simpleName

    private var loadingDialog: ProgressDialog? = null

    /** The page's loading UI, created on first use. */
    protected val progressDialog: ProgressDialog
        get() = loadingDialog ?: ProgressDialog(mActivity).apply {
            setMessage("加载中...")
            loadingDialog = this
        }

    private var disposable: CompositeDisposable? = null

    /** Nav-graph id of this page. */
    abstract val navDestinationId: Int

    /** Name of this page, reported when the page is shown. */
    abstract fun getPageName(): String

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VB

    /** Called from onViewCreated, once the binding is in place. */
    abstract fun onViewMCreated(view: View, savedInstanceState: Bundle?)

    /** Called after onViewMCreated. */
    open fun onInitData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = createBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    /** Enabled only while the page is resumed, so only the page on screen gets the press. */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        onViewMCreated(view, savedInstanceState)
        onInitData()
    }

    override fun onResume() {
        super.onResume()
        backCallback.isEnabled = true
        onPageShow()
    }

    override fun onPause() {
        super.onPause()
        backCallback.isEnabled = false
        onPageHide()
    }

    /** The back key while this page is shown; pages add what back means for them. */
    open fun onBackPressed() {
        Logger.log(logTag, "onBackPressed")
    }

    open fun onPageShow() {
        EventTracker.trackPageName(getPageName())
    }

    open fun onPageHide() {
        Logger.log(logTag, "onPageHide")
    }

    /** Subscriptions of the current view; disposed in onDestroyView. */
    fun compositeDisposable(): CompositeDisposable {
        return disposable ?: CompositeDisposable().also { disposable = it }
    }

    /**
     * The page's part of closing the app: its loading dialog goes first, so no window outlives the
     * activity. Finishing the activity is up to the page (SplashFragment asks AppActivity.tryFinish).
     */
    open fun finishApp() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
        loadingDialog?.dismiss()
        loadingDialog = null
        _binding = null
    }
}
