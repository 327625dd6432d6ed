/*
 * Hosts the main page and turns page-routing values from the activity-scoped AppViewModel into
 * navigation. When the view is created, a coroutine on lifecycleScope runs manageFlow. manageFlow
 * collects goPageFlow and acts on a value only while this fragment is the nav controller's current
 * destination. Each value then becomes a MainFragmentDirections action, an explicit activity
 * start, or nothing. The coroutine's job is kept in pageJob and cancelled in onDestroyView, and
 * back presses also notify the JavaScript side through Plugin.
 */
package com.sm.kldd.bus.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.android.base.util.Logger
import com.sm.kldd.R
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.bus.ui.base.BasePageFragment
import com.sm.kldd.core.navigation.NavHelper
import com.sm.kldd.databinding.LayoutMainBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.cocos2dx.javascript.AppViewModel
import org.cocos2dx.javascript.bridge.Plugin

class MainFragment : BasePageFragment<LayoutMainBinding>() {

    /**
     * The view model comes from the activity's ViewModelStore and factory, so this fragment shares
     * one AppViewModel instance with the activity. It is created lazily on first access, which
     * needs the fragment to be attached.
     */
    private val viewModelLazy = createViewModelLazy(
        AppViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val viewModel by viewModelLazy

    /**
     * Handle to the collecting coroutine. It is reassigned each time the view is created and
     * cancelled when the view is destroyed, because lifecycleScope follows the fragment and not
     * its view.
     */
    private var pageJob: Job? = null

    override val navDestinationId: Int
        get() = R.id.mainFragment

    override fun getPageName(): String = "主页"

    override fun onInitData() {

    }

    override fun onPageShow() {
        super.onPageShow()
        Logger.i(logTag, "pageShow")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LayoutMainBinding {
        return LayoutMainBinding.inflate(inflater, container, false)
    }

    /**
     * After the base back handling, it passes "4" to the JavaScript function onKeyBackCallback.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Plugin.callJsFunction("onKeyBackCallback", "4")
    }

    private suspend fun manageFlow() {
        Log.e(logTag, "manageFlow")
        // supervisorScope returns only when its launched collector ends, so manageFlow stays
        // suspended for as long as goPageFlow is collected.
        supervisorScope {
            launch {
                // collectLatest cancels unfinished handling of an earlier value when a newer one
                // arrives.
                viewModel.goPageFlow.collectLatest {
                    // A null controller leaves currentDestination null, so the value is skipped
                    // below.
                    val navController =
                        NavHelper.getNavController(this@MainFragment, navDestinationId)
                    val currentDestination = navController?.currentDestination
                    Logger.i(logTag, "页面监听==${currentDestination?.label}==$it")
                    // Only react while this page is the current destination
                    if (currentDestination == null || currentDestination.id != R.id.mainFragment) {
                        Logger.i(logTag, "跳转页面==${currentDestination?.id}==${R.id.mainFragment}")
                        // Values that arrive while another destination is current are dropped, not
                        // queued. For example, PAGE_GO_LOGIN received while the login page is
                        // shown does nothing.
                        return@collectLatest
                    }
                    Log.e("bendan", "it=$it")
                    // A value that matches no branch is ignored, since this when has no else.
                    when (it) {
                        AppViewModel.PAGE_GO_HOME_FIRST -> {
                            Log.e(
                                "bendan",
                                "FunctionSingle.instance.function.useA()=" + AppStatusHolder.getInstance().function.useA()
                            )
                            // startPlanA runs only when useA() is true, and startPlanA then
                            // applies its own isHm() check.
                            if (AppStatusHolder.getInstance().function.useA()) {
                                startPlanA()
                            }
                        }
                        AppViewModel.PAGE_GO_SPLASH -> {
                            val directions = MainFragmentDirections.toSplash()
                            NavHelper.getNavController(this@MainFragment, navDestinationId)
                                ?.navigate(directions)
                        }
                        AppViewModel.PAGE_GO_LOGIN -> {
                            // Passes true as the fromHome argument.
                            val directions = MainFragmentDirections.toLogin(true)
                            NavHelper.getNavController(this@MainFragment, navDestinationId)
                                ?.navigate(directions)
                        }
                        AppViewModel.PAGE_GO_INVITE -> {
                            val directions = MainFragmentDirections.toInvite()
                            NavHelper.getNavController(this@MainFragment, navDestinationId)
                                ?.navigate(directions)
                        }
                        AppViewModel.PAGE_GO_ZHUXIAO -> {
                            val directions = MainFragmentDirections.toZhuXiao()
                            NavHelper.getNavController(this@MainFragment, navDestinationId)
                                ?.navigate(directions)
                        }
                        AppViewModel.PAGE_GO_PLANA -> startPlanA()
                        AppViewModel.PAGE_GO_CLIP_LOGIN -> startClipLogin()
                        AppViewModel.PAGE_GO_CLIP_VIDEO -> {
                            // Without isClip() the value is dropped silently.
                            if (viewModel.isClip()) {
                                val directions = MainFragmentDirections.toClipVideo()
                                NavHelper.getNavController(this@MainFragment, navDestinationId)
                                    ?.navigate(directions)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.i(logTag, "onPause")

    }

    override fun onResume() {
        super.onResume()
        Logger.i(logTag, "onResume")
    }

    /**
     * launchWhenStarted pauses manageFlow while the fragment is below STARTED and resumes it when
     * started again, so navigation never runs from a stopped page.
     */
    override fun onViewMCreated(view: View, savedInstanceState: Bundle?) {
        pageJob = lifecycleScope.launchWhenStarted {
            manageFlow()
        }
    }

    private fun startClipLogin() {
        Log.e(logTag, "startClipLogin")
        if (viewModel.isClip()) {
            // Passes false as canBack. Like PAGE_GO_CLIP_VIDEO, this navigates only when isClip()
            // is true.
            val directions = MainFragmentDirections.toClipLogin(false)
            val navController = NavHelper.getNavController(this@MainFragment, navDestinationId)
            navController?.navigate(directions)
        }
    }

    /**
     * When isHm() is true, this starts an activity through an explicit Intent built from a package
     * and class name, using mActivity. Otherwise it does nothing.
     */
    private fun startPlanA() {
        if (viewModel.isHm()) {
            val mIntent = Intent()
            mIntent.setClassName("com.sm.kldd", "com.plan.check.PlanAActivity")
            mActivity.startActivity(mIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops collection of goPageFlow, and pageJob is left holding the cancelled
        // job.
        pageJob?.cancel()
    }

    override fun onPageHide() {
        super.onPageHide()
        Logger.i(logTag, "pageHide")
    }
}
