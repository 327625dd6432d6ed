/*
 * Shows the invite page, which has the user's invite code, income figures, the inviter block and a
 * rotating line of other users' invite results. On view creation, a progress dialog is shown and
 * two fetches start. The income fetch dismisses the dialog and renders the income data, then may
 * pop a reward dialog. The carousel fetch fills a queue that renderCarousel drains one item at a
 * time, fetching again once the queue is empty. Most exits go through navigateUp, which pops this
 * destination and tells the shared AppViewModel to show home content, before a Cocos page is
 * opened.
 */
package com.sm.kldd.bus.ui.invite

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.android.base.helper.Checker
import com.android.base.net.exception.ApiException
import com.android.base.utils.ClipboardUtil
import com.android.base.util.Logger
import com.android.base.utils.SpanBuilder
import com.android.base.utils.ToastUtil
import com.android.base.utils.ViewUtil
import com.sm.kldd.R
import com.sm.kldd.bus.function.helper.ImageLoaderHelper
import com.sm.kldd.bus.function.helper.ShareHelper
import com.sm.kldd.bus.function.helper.tracking.EventTracker
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmCarousel
import com.sm.kldd.bus.net.remote.model.VmIncome
import com.sm.kldd.bus.pop.NDialog
import com.sm.kldd.bus.ui.base.BasePageFragment
import com.sm.kldd.base.click.ClickHelper
import com.sm.kldd.core.navigation.NavHelper
import com.sm.kldd.config.BusConfData
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.config.UserData
import com.sm.kldd.data.net.api.service.CarouselApi
import com.sm.kldd.api.service.ConfigApi
import com.sm.kldd.databinding.HomeIncomeBinding
import com.sm.kldd.sys.utils.TranslateAnimHelper
import org.cocos2dx.javascript.AppViewModel
import org.cocos2dx.javascript.BridgeContent
import org.cocos2dx.javascript.bridge.Plugin

/**
 * Carousel state lives in carouselList, handler and carouselAnimator, and all three are reset in
 * onDestroyView.
 */
class InviteFragment : BasePageFragment<HomeIncomeBinding>() {
    override fun getPageName(): String = "邀请页面" // 页面名称

    override fun onBackPressed() {
        super.onBackPressed()
        navigateUp()
    }

    private val appViewModel: AppViewModel by activityViewModels()

    override val navDestinationId: Int get() = R.id.inviteFragment

    /**
     * Does nothing when no controller is found for navDestinationId, so goHome(false) is only
     * signalled after a real pop.
     */
    private fun navigateUp() {
        NavHelper.getNavController(this, navDestinationId)?.let {
            //通知主页面展示内容
            it.navigateUp()
            appViewModel.goHome(false)
        }

    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        state: Bundle?
    ): HomeIncomeBinding = HomeIncomeBinding.inflate(inflater, group, false)

    private var carouselList = arrayListOf<VmCarousel>()
    private val handler = Handler()

    /**
     * The list is cleared before the animator is cancelled, because cancelling an Animator also
     * calls onAnimationEnd. With the list already empty, that listener renders nothing. Removing
     * the handler callbacks stops a pending three-second carousel step from touching the binding
     * of a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        carouselList.clear()
        carouselAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewMCreated(view: View, savedInstanceState: Bundle?) {
        // This dialog stays up until fetchIncome succeeds, because only onSuccess there dismisses
        // it.
        progressDialog.show()
        initViews()
        fetchCarousel()
        initListeners()
        fetchIncome()

        Logger.log(logTag, UserData.hasWxCode().toString())
    }

    /**
     * 打开提现
     */
    private fun openCashout() {
        // Pops this page first, so the Cocos withdraw page opens from the home state that
        // navigateUp sets up.
        navigateUp()
        Plugin.openCoCosPage(BridgeContent.ResultCallBack.OPEN_INVITE_WITHDRAW)
        EventTracker.trackClick("邀请", "立即提现")
    }


    //初始化状态监听
    private fun initListeners() {
        //提现
        ClickHelper.onClick(binding.cashoutButton) { openCashout() }
        //邀请好友
        ClickHelper.onClick(binding.inviteFriendButton, block = { shareToWechat() })
        //点击复制邀请码
        ClickHelper.onClick(binding.inviteCodeText, block = {
            ClipboardUtil.copy(UserData.userId)
            ToastUtil.show("已复制邀请码")
        })
        // Copies the same value as the invite code text above, so both copy targets behave the
        // same.
        ClickHelper.onClick(binding.copyInviteCodeButton, block = {
            ClipboardUtil.copy(UserData.userId)
            ToastUtil.show("已复制邀请码")
        })
        // 点击规则
        ClickHelper.onClick(binding.rulesText, block = { NDialog.showInviteRules(mActivity) })

        // 收支明细
        ClickHelper.onClick(binding.incomeDetailLayout, throttleMill = 1000) {
            lifecycleScope.launchWhenStarted {
                // The destination check makes sure navigation starts only from this page. If a
                // second tap arrives after this page was left for the detail page, nothing happens.
                // launchWhenStarted holds the navigation until the fragment is at least started.
                if (NavHelper.getNavController(this@InviteFragment, navDestinationId)?.currentDestination?.id == R.id.inviteFragment) {
                    navigateUp(); Plugin.openCoCosPage(NavActions.toIncomeDetail())
                }
            }
        }

        // 提现记录
        ClickHelper.onClick(binding.withdrawRecordLayout, throttleMill = 1000) {
            lifecycleScope.launchWhenStarted {
                // Uses the same destination guard and started-state wait as the income detail
                // handler above.
                if (NavHelper.getNavController(this@InviteFragment, navDestinationId)?.currentDestination?.id == R.id.inviteFragment) {
                    navigateUp(); Plugin.openCoCosPage(NavActions.toWithdrawRecord())
                }
            }
        }


        ClickHelper.onClick(binding.backButton, block = { navigateUp() })
    }

    private fun initViews() {
        //设置顶部留白
        ViewUtil.fitStatusBar(binding.backButton)
        // The shown invite code and the value both copy buttons put on the clipboard come from the
        // same UserData.userId.
        binding.inviteCodeText.text = "我的邀请码：" + UserData.userId
        //下划线
        binding.rulesText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    //渲染
    private fun renderIncome(income: VmIncome?) {
        // A null income leaves every field as it was and skips the reward dialog.
        income?.let { it ->
            binding.friendCountText.text = "我的好友：" + it.friendCount
            this.binding.inviteView.setData(
                it.userId, it.amount
            ) {
                shareToWechat()
            }
            binding.totalIncomeText.text = it.totalIncome + "元"
            binding.todayIncomeText.text = it.today?.money + "元"
            binding.countDayIncomeText.text = it.countDay?.money + "元"
            // A non-null account means an inviter is bound. Its nickname, avatar and commission
            // line are shown, and the fill-in link is hidden.
            if (it.account != null) {
                // 展示 绑定后 提示
                ViewUtil.show(binding.masterLayout, binding.masterAvatarImage, binding.masterInfoText, binding.masterNameText)
                ViewUtil.gone(binding.fillInviteCodeText)

                this.binding.masterNameText.text = it.account!!.nickname

                ImageLoaderHelper.loadImageInFragment(this, it.account!!.avatar, binding.masterAvatarImage, false)

                //设置高亮字段包含 价格&提成
                val content = it.masterCountDay!!.money
                // This is the first format argument and is never highlighted. Only the content and
                // percent values are coloured.
                val upLine = "1"
                val percent = it.percent
                val fullString = String.format(
                    getString(R.string.str_invite_master_info),
                    upLine, content, percent
                )
                // Colours the first occurrence of content and the last occurrence of percent. If
                // the same text appears earlier in the formatted string, for example content "1"
                // and upLine "1", the colour lands on that earlier spot.
                val spannableString =
                    SpanBuilder.of(fullString).color(
                        Color.parseColor("#FF0000"),
                        fullString.indexOf(content!!),
                        fullString.indexOf(content) + content.length
                    ).color(
                        Color.parseColor("#FF0000"),
                        fullString.lastIndexOf(percent!!),
                        fullString.lastIndexOf(percent) + percent.length
                    ).build()
                this.binding.masterInfoText.text = spannableString
            } else {
                // 如果没有绑定，展示 绑定提示
                if (BusConfData.isShow) {
                    binding.fillInviteCodeText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    ViewUtil.show(binding.masterLayout, binding.fillInviteCodeText)
                    ViewUtil.hide(binding.masterAvatarImage, binding.masterInfoText, binding.masterNameText)

                    // This listener is set again on every render that takes this branch.
                    ClickHelper.onClick(binding.fillInviteCodeText) {
                        //显示填写邀请码
                        EventTracker.trackClick("邀请", "填写邀请码")
                        // After the invite code dialog calls back, income is fetched again, so the
                        // bound-inviter branch above can replace this prompt.
                        NDialog.showInsertInviteCode(mActivity) { fetchIncome() }
                    }
                } else {
                    ViewUtil.gone(binding.masterLayout)
                }

            }
            // Runs after every non-null render, so each successful income fetch, including the
            // ones from onPageShow, can show the dialog again.
            showRewardDialog()
        }
    }

    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        ShareHelper.newInstance().show(mActivity, "wechat")
        EventTracker.trackClick("邀请", "邀请好友")
    }


    private var carouselAnimator: Animator? = null

    //渲染轮播
    private fun renderCarousel(item: VmCarousel?) {
        // Cycle example: a fetch of 3 items shows the first item at once, leaving 2 in the list.
        // Every 3000 ms the current line slides out and the next one is shown. After the third
        // item, the list is empty, so the next tick fetches again without sliding the text out.
        item?.let {
            binding.carouselText.text =
                "“" + it.nickname + "”邀请了" + it.inviteCount + "个好友，获得奖励" + it.reward + "元"
            // The slide-out runs later in the posted callback, so each item stays visible for
            // about three seconds after it slides in.
            TranslateAnimHelper.slideIn(this.binding.carouselText)
            //加载动画
            handler.postDelayed({
                //轮播下一页
                if (Checker.notEmpty(carouselList)) {
                    //展示动画
                    carouselAnimator = TranslateAnimHelper.slideOut(this.binding.carouselText)
                    // The next item is taken only when the exit animation ends, so two items never
                    // animate at once.
                    carouselAnimator!!.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Checked again because the list can be cleared during the animation,
                            // for example by onDestroyView.
                            if (Checker.notEmpty(carouselList)) {
                                renderCarousel(carouselList.removeAt(0))
                            }
                        }
                    })
                } else {
                    //请求后续接口
                    fetchCarousel()
                }
            }, 3000)
        }
    }

    /**
     * Called from view creation, from onPageShow, and after the invite code dialog. Each success
     * re-renders the whole income section.
     */
    private fun fetchIncome() {
        ConfigApi.instance().income().subscribe(object :
            BaseObserver<VmIncome>(compositeDisposable()) {
            override fun onSuccess(data: VmIncome?) {
                //渲染收入
                progressDialog.dismiss()
                // Runs after the dialog is dismissed, so a null payload still clears the loading
                // state.
                renderIncome(data)
            }
        })
    }

    private fun fetchCarousel() {
        CarouselApi.instance().carousels().subscribe(object :
            BaseObserver<List<VmCarousel>>(compositeDisposable()) {
            override fun onSuccess(data: List<VmCarousel>?) {
                //渲染轮播
                carouselList.addAll(data as ArrayList<VmCarousel>)
                // New items are appended to whatever is left in the list, and rendering restarts
                // from its head.
                if (Checker.notEmpty(carouselList)) {
                    renderCarousel(carouselList.removeAt(0))
                }
            }

            override fun onFailure(e: ApiException?) {
            }
        })
    }

    /**
     * Refreshes income each time the page is shown, so amounts changed elsewhere appear without
     * recreating the view.
     */
    override fun onPageShow() {
        super.onPageShow()
        fetchIncome()
    }

    private fun showRewardDialog() {
        val reward = LocalSpData.inviteAmount
        // A reward of zero or less shows no dialog. The dialog's action reuses openCashout, so it
        // also leaves this page and is tracked as a withdraw click.
        if (reward > 0) {
            NDialog.showApprenticeReward(mActivity, reward) { openCashout() }
        }
    }
}
