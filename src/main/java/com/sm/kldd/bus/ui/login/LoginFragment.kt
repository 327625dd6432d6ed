/*
 * Runs the login screen. Logging in or skipping needs the agreement checkbox ticked, and otherwise
 * a warm-tip popup offers to tick it first. Clicks go to a LoginContext, which calls back through
 * the LoginView methods here. onViewMCreated sets the order: read the nav args, restore the views,
 * wire the listeners, then attach the LoginContext.
 */
package com.sm.kldd.bus.ui.login

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import com.android.base.utils.ViewUtil
import com.coohua.adsdkgroup.config.AdSdkConfig
import com.sm.kldd.R
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.core.navigation.NavHelper
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.config.UserData
import com.sm.kldd.bus.function.helper.AgreementLinks
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.page.BrowserManorActvity
import com.sm.kldd.bus.page.login.LoginContext
import com.sm.kldd.bus.page.login.LoginView
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.bus.ui.base.BasePageFragment
import com.sm.kldd.databinding.LoginBinding
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppViewModel

/**
 * 登录页
 */
class LoginFragment : BasePageFragment<LoginBinding>(), LoginView {
    /**
     * Created last in onViewMCreated, and the ?. calls make any click before that do nothing.
     */
    private var loginContext: LoginContext? = null
    /**
     * Copied from the nav args when the view is created. It decides what back does and the flag
     * passed to goHome.
     */
    private var fromHome = false
    private val viewModel by activityViewModels<AppViewModel>()
    private val args by navArgs<LoginFragmentArgs>()
    private val compactLayout = ChannelChecker.isSpecialBuild
    private var animator: Animator? = null
    /**
     * Keeps a second warm-tip popup from opening while one is pending. It is cleared once the user
     * answers it.
     */
    private var agreementPending = false


    /**
     * Cancels and drops the animator only while it is running. A finished or null animator is left
     * as it is.
     */
    private fun cancelAnimator() {
        if (animator?.isRunning == true) {
            animator?.cancel()
            animator = null
        }
    }

    /**
     * Unticking does nothing here. Only ticking hides the tip and stops the animator.
     */
    private fun updateAgreementView(checked: Boolean) {
        if (checked) {
            //勾选后隐藏协议提示
            ViewUtil.gone(binding.agreementTip)
            cancelAnimator()
        }

    }

    private fun isAgreementChecked(): Boolean {
        return binding.cbAgreement.isChecked
    }

    private fun initListeners() {
        with(ClickHelper) {
            //登录
            binding.ivLogin.singleClick(1000L) {
                // With the box ticked, login starts at once. Otherwise the popup asks first, and
                // the pending flag stops a repeat tap from opening a second popup.
                if (isAgreementChecked()) {
                    loginContext?.startLogin()
                } else {
                    //防止重复弹窗
                    if (!agreementPending) {
                        agreementPending = true
                        NDialog.showWarmTipPopup(mActivity) { rejected ->
                            agreementPending = false
                            if (!rejected) {
                                // Ticking here also fires the checked-change listener, which hides
                                // the agreement tip before login starts.
                                binding.cbAgreement.isChecked = true
                                loginContext?.startLogin()
                            }
                        }
                    }

                }
            }
            //用户协议
            binding.tvUserAgreement.singleClick { openUserAgreement() }
            //隐私协议
            binding.tvPrivacyPolicy.singleClick { openPrivacyPolicy() }
            //跳过
            binding.tvSkip.singleClick {
                if (isAgreementChecked()) {
                    loginContext?.skipLogin()
                } else {
                    // If the user accepts, the box is ticked and then skipLogin runs. A rejection
                    // returns early, leaving the box unticked.
                    NDialog.showWarmTipPopup(mActivity) { rejected ->
                        if (rejected) return@showWarmTipPopup
                        binding.cbAgreement.isChecked = true
                        loginContext?.skipLogin()
                    }
                }
            }
        }
        // Tapping anywhere on the row flips the checkbox, and that in turn runs its checked-change
        // listener.
        binding.agreementLayout.setOnClickListener {
            binding.cbAgreement.isChecked = !binding.cbAgreement.isChecked
        }
        //协议勾选
        binding.cbAgreement.setOnCheckedChangeListener { _, isChecked ->
            updateAgreementView(isChecked)
        }
    }

    /** 初始化视图 */
    private fun setupViews() {
        if (compactLayout) {
            ViewUtil.showAll(binding.extraViewFirst, binding.extraViewSecond)
            binding.agreementLayout.setBackgroundResource(R.drawable.ripple_rect_8_dedede)
            // Changing layoutParams in place does not relayout, hence the
            // requestLayout call.
            binding.agreementLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.agreementLayout.requestLayout()
        }
        //恢复用户协议勾选状态
        binding.cbAgreement.isChecked = AppStatusHolder.global().status.isCheckedUserAgreement


        // Picks one of two button shapes from the isSuccessFromWechat flag in the global app
        // status.
        val loginId = if (AppStatusHolder.global().status.isSuccessFromWechat) R.drawable.shape_rect_20_25aa00 else R.drawable.shape_rect_20_c20001
        binding.ivLogin.setImageResource(loginId)
    }

    private fun updateLoginView() {
        // The skip button shows only when isNotDebugBuild is true and is hidden otherwise.
        if (ChannelChecker.isNotDebugBuild) {
            ViewUtil.visible(binding.tvSkip)
        }
        else {
            ViewUtil.gone(binding.tvSkip)
        }
    }

    /** 打开隐私协议 */
    private fun openPrivacyPolicy() {
        // Each agreement link opens in a browser page and logs a click event under the login page.
        BrowserManorActvity.start(mActivity, AgreementLinks.getPrivacyUrl())
        EventTracker.trackClick("登录", "隐私协议")
    }

    /** 打开用户协议 */
    private fun openUserAgreement() {
        BrowserManorActvity.start(mActivity, AgreementLinks.getAgreementUrl())
        EventTracker.trackClick("登录", "用户协议")
    }

    override val navDestinationId: Int get() {
        return R.id.gameFragment
    }

    override fun onLoginFinished() {
        // Set outside the deferred block, so the ad SDK has the user id even if the page never
        // reaches STARTED again.
        AdSdkConfig.setUserId(UserData.userId)
        // Navigation waits until the lifecycle is at least STARTED.
        lifecycleScope.launchWhenStarted {
            val action: NavDirections = LoginFragmentDirections.getAction()
            // If NavHelper returns null the action is skipped, but goHome still runs.
            NavHelper.getNavController(this@LoginFragment, navDestinationId)?.navigate(action)
            // Passes the inverse of fromHome, so the value is true when the page was not opened
            // from home.
            viewModel.goHome(!this@LoginFragment.fromHome)
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LoginBinding {
        return LoginBinding.inflate(inflater, container, false)
    }

    override fun hideLoading() {
        progressDialog.dismiss()
    }

    override fun showLoading() {
       progressDialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the base handling, back on a page opened from home acts like a finished login.
        // Otherwise the host AppActivity is asked to finish.
        if (fromHome) {
            onLoginFinished()
        } else {
            (mActivity as AppActivity).tryFinish()
        }
    }

    override fun getPageName(): String {
        return "登录页"
    }

    override fun onViewMCreated(view: View, savedInstanceState: Bundle?) {
        fromHome = args.fromHome
        // setupViews runs before initListeners, so restoring the saved checkbox state does not
        // fire the checked-change listener.
        setupViews()
        initListeners()
        ViewUtil.applyStyle(binding.tvSkip)
        updateLoginView()
        loginContext = LoginContext(lifecycle).apply {
            attach(this@LoginFragment)
        }
    }
}
