/*
 * Builds and shows the app's popups. Each show method creates a Popup from a layout, usually
 * applies a PopConfig with a title and cancelable flag, sets a type number and a binder that wires
 * up the views, then shows it on the given Activity. The invite flow uses two requests:
 * loadMasterInfo fetches the inviter's info for a code, and bindMaster submits the code.
 * BindMasterCallback closes the code popup and the info popup together once the server accepts the
 * code. buildAgreementText turns the two bracketed agreement titles into clickable spans that
 * report taps to an AgreementListener.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import com.android.base.application.strategy
import com.android.base.callback.Callback
import com.sm.kldd.R
import com.sm.kldd.bus.function.helper.ChannelChecker
import com.sm.kldd.bus.net.remote.model.VmMasterInfo
import com.sm.kldd.config.LocalSpData
import com.sm.kldd.core.remote.api.service.ApiService
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable

object NDialog {

    /**
     * Sends the code to getMasterInfo; the reply goes to InviteCodeObserver, which is given the
     * code popup and the follow-up callback.
     */
    fun loadMasterInfo(activity: Activity,
                       masterCode: String, bindPop: Popup,
                       onMasterInfoBinded: Callback?,
                       compositeDisposable: CompositeDisposable) {
        loadMasterInfoInternal(activity, masterCode, bindPop, onMasterInfoBinded, compositeDisposable)
    }

    /**
     * bindPop and masterInfoPop are both dismissed only when the server reports success; on a
     * rejected code they stay open so another code can be tried.
     */
    fun bindMaster(bindPop: Popup,
                   masterInfoPop: Popup,
                   masterCode: String,
                   onMasterInfoBinded: Callback?,
                   disposable: CompositeDisposable
    ) {
        bindMasterInternal(bindPop, masterInfoPop, masterCode, onMasterInfoBinded, disposable)
    }

    /**
     * The returned text works only if it contains both bracketed titles; see buildAgreementText.
     */
    fun linkAgreementText(popup: Popup?, mActivity: Activity, text: String, listener: AgreementListener): SpannableString {
        return buildAgreementText(popup, mActivity, text, listener)
    }

    /**
     * Returns the shown popup so the caller keeps a handle to close it later.
     */
    fun showMasterInfo(mActivity: Activity,
                       info: VmMasterInfo,
                       masterCode: String,
                       bindPop: Popup,
                       onMasterInfoBinded: Callback?
    ): Popup {
        return buildMasterInfoPopup(mActivity, info, masterCode, bindPop, onMasterInfoBinded)
    }


    ///////////////////////////////////////////////
    //  绑定邀请人流程
    ///////////////////////////////////////////////
    private fun loadMasterInfoInternal(
            activity: Activity,
            masterCode: String, bindPop: Popup,
            onMasterInfoBinded: Callback?,
            compositeDisposable: CompositeDisposable
    ) {
        // Subscribing here starts the request. No scheduler is set, so the threads used are the
        // ones ApiService's observable already has.
        ApiService.instance().getMasterInfo(masterCode)
                .subscribe(InviteCodeObserver(compositeDisposable,
                        activity,
                        masterCode,
                        bindPop,
                        onMasterInfoBinded))
    }

    private fun bindMasterInternal(bindPop: Popup, masterInfoPop: Popup, masterCode: String, onMasterInfoBinded: Callback?, disposable: CompositeDisposable) {
        ApiService.instance().bindMaster(masterCode)
                .subscribe(BindMasterCallback(disposable, bindPop, masterInfoPop, onMasterInfoBinded))
    }


    /**
     * Receives taps on the agreement titles made clickable by buildAgreementText. It is also
     * handed to FirstOpenBinder and BUserHintBinder.
     */
    interface AgreementListener {
        fun onPrivacyClick()
        fun onAgreementClick()
    }

    ///////////////////////////////////
    //  工具
    ///////////////////////////////////

    private fun buildAgreementText(popup: Popup?, mActivity: Activity, text: String, listener: AgreementListener): SpannableString {
        // indexOf finds only the first occurrence, case-sensitively. Each title is six characters:
        // the two brackets plus four Chinese characters. So a title found at index 10 gets a span
        // from 10 up to 16. The text must contain both titles, because a missing one gives -1 and
        // setSpan rejects a negative start.
        val agreementIndex = text.indexOf("《用户协议》", 0, false)
        val ss = SpannableString(text)
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the title's start join the span, while
        // text inserted at its end stays outside.
        ss.setSpan(PrivacySpan(listener), agreementIndex, agreementIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val privacyIndex = text.indexOf("《隐私政策》", 0, false)
        ss.setSpan(UserAgreementSpan(listener), privacyIndex, privacyIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    private fun buildMasterInfoPopup(
            mActivity: Activity,
            info: VmMasterInfo,
            masterCode: String,
            bindPop: Popup,
            onMasterInfoBinded: Callback?
    ): Popup {
        //绑定邀请人弹窗
        val showMasterInfo = Popup.newInstance(R.layout._dialog_show_master_info)
        // Only the title is set; other PopConfig settings keep the builder's defaults.
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("绑定邀请人")
        showMasterInfo.setConfig(config.build())
        showMasterInfo.setType(4)
        // MasterInfoBinder gets the code popup, the code and the callback, which are the inputs
        // the bind step takes next.
        showMasterInfo.setBinder(MasterInfoBinder(info, mActivity, bindPop, masterCode, onMasterInfoBinded))
        showMasterInfo.show(mActivity)
        return showMasterInfo
    }


    /**
     * Pressing back closes the hint and runs onClickCall, the same follow-up that
     * FirstOpenBinder receives.
     */
    fun showFirstOpenHint(activity: Activity, listener: AgreementListener, onClickCall: Callback) {
        //首次启动提示
        val appName: String = strategy().appChiName()

        // trimIndent removes the smallest indentation shared by the non-blank lines and drops the
        // blank first and last lines. The blank lines between the numbered paragraphs are kept.
        // appName is inserted into the first sentence.
        val content =
                """
                  亲爱的用户,欢迎你信任并使用《$appName》，我们依据相关法律制定了《用户协议》和《隐私政策》帮助你了解我们手机、使用、储存和共享个人信息的情况,请你在点击之前仔细阅读并充分理解相关条款,其中重点条款已为你标注,方便你了解自己的相关权利，我们将通过《隐私政策》向你说明:

                 1、你在使用我们产品或服务时,将会提供与具体功能相关的个人信息(可能涉及地理位置、读取通讯录、运动记录等),如您不希望开启相关功能,可停止使用对应服务,我们将不会开启与用户使用的服务无关的功能。当我们要将信息用于本策略未载明的其它用途时,会事先征求您的同意。

                 2、我们可能会申请位置权限，用于向你推荐可能感兴趣的信息，仅通过ip地址确定城市\区县等信息，不会手机精确位置信息。

                 3、当我们要将基于特定目的收集而来的信息用于其他目的时,会事先征求您的同意。您在注册软件账户或使用服务的过程中,向我们提供的相关个人信息,例如真实姓名、手机号码、电子邮件、 IP 地址、IMEI、国际移动用户识别码（IMSI）、WIFI扫描结果和相关信息（包含SSID）、MAC地址(下称"个人信息")、软件安装列表、硬件序列号(Serial Number)、Android id、位置、存储权限等，我们将采取必要措施保护您的个人信息的安全。

                 4、我们会每天只收集一次手机的应用安装列表，获取本公司其他产品的包名，目的是方便验证您是否完成您在本应用的每日福利任务，便于您更快捷完成自己的任务，使您有更好的体验。

                 5、我们会收集手机的MAC地址，MAC地址是网络通信的唯一标识，为了保护您的相关权益，保障软件与服务的安全运行、运营的质量及效率，方便我们更好地为您服务。

                 6、我们会收集手机的WIFI扫描结果和相关信息（包含SSID），为了确保您的设备网络连接正常，方便我们更好地为您服务。

                 7、我们会收集手机的存储权限，用于存储日志文件，缓存音视频，存储本地应用数据，为了游戏软件的正常运行，提升用户的使用体验。

                 8、在获得您的允许后，我们可能在静默状态下或后台运行时获取您的手机MAC地址，WIFI扫描结果和相关信息（包含SSID），国际移动用户识别码（IMSI），软件安装列表、硬件序列号(Serial Number)，Android id以及位置信息，用以给您推荐合适的内容；我们集成的部分广告SDK也会在获得您的同意后，在静默状态下或后台运行时获取您的手机MAC地址及位置信息，用以向您推荐合适的广告内容。

                 9、上述权限以及存储空间、GPS等敏感权限均不会默认或强制开启收集信息。
                """.trimIndent()
        val pop = Popup.newInstance(R.layout._dialog_first_open_warn)
        pop.setType(1)
        val config = PopConfig.PopConfigBuilder()
        // The popup is not cancelable in debug mode and is cancelable in all other builds.
        config.setCancelable(!ChannelChecker.isDebugMode())
        config.setTitle("温馨提示")
        pop.setConfig(config.build())
        // close runs before the callback, so the hint is already gone when the follow-up starts.
        pop.setOnBackPressed { popup ->
            run {
                Popup.close(popup)
                onClickCall.call()
            }
        }
        // The first text is the full notice. The two other texts are also passed to
        // FirstOpenBinder, which decides when each is shown.
        pop.setBinder(FirstOpenBinder(content, activity, "您可阅读《用户协议》和《隐私政策》了解详细信息，如您同意，请点击“同意”允许我们调用相关权限", listener, onClickCall, "我们非常重视对您个人信息的保护，承诺严格按照隐私权政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务"))
        pop.show(activity)
    }

    /**
     * Unlike the other show methods, this one sets no PopConfig and no type, so the Popup's own
     * defaults apply. Its callbacks are plain lambdas instead of Callback objects.
     */
    fun showAgreementHint(mActivity: Activity, listener: AgreementListener, noAgree: () -> Unit, onClickCall: () -> Unit) {
        //协议提示
        val pop = Popup.newInstance(R.layout._dialog_b_user_hint)
        pop.setBinder(BUserHintBinder(mActivity, listener, noAgree, onClickCall))
        pop.show(mActivity)
    }

    /**
     * ExplainPopBinder is passed as a single shared object, not created for each popup.
     */
    fun showIncomeExplain(activity: Activity) {
        //总收益说明
        val pop = Popup.newInstance(R.layout._dialog_income_explain)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("累计总收益说明")
        pop.setConfig(config.build())
        pop.setType(2)
        pop.setBinder(ExplainPopBinder)
        pop.show(activity)
    }

    /**
     * The title is set to an empty string instead of being left out; LogoutBinder is a shared
     * object like ExplainPopBinder.
     */
    fun showLogoutPopup(activity: Activity) {
        //退出登录
        val pop = Popup.newInstance(R.layout._dialog_logout)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("")
        pop.setConfig(config.build())
        pop.setType(2)
        pop.setBinder(LogoutBinder)
        pop.show(activity)
    }

    /**
     * Returns the popup so the caller can close it. btnCall is also handed to LoginHintBinder,
     * which decides the Boolean for its own buttons.
     */
    fun showWarmTipPopup(mActivity: Activity, btnCall: (Boolean) -> Unit): Popup {
        //温馨提示弹窗
        val pop = Popup.newInstance(R.layout._dialog_warn_tip)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("温馨提示")
        // The four padding values are passed to PopConfig unchanged.
        config.setPadding(0, 64, 0, 40)
        pop.setConfig(config.build())
        pop.setType(2)
        pop.setBinder(LoginHintBinder(btnCall, mActivity))
        // A back press closes the popup and then reports true to btnCall.
        pop.setOnBackPressed { popup ->
            run {
                Popup.close(popup)
                btnCall.invoke(true)
            }
        }
        pop.show(mActivity)
        return pop
    }


    /**
     * InviteDesBinder is a shared object, so the rules popup carries no per-call data.
     */
    fun showInviteRules(activity: Activity) {
        //邀请规则
        val pop = Popup.newInstance(R.layout._dialog_bind_invite_code_rule)
        pop.setType(4)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("邀请规则")
        pop.setConfig(config.build())
        pop.setBinder(InviteDesBinder)
        pop.show(activity)
    }


    /**
     * The reward to show comes from the reward argument, not from LocalSpData.
     */
    fun showApprenticeReward(activity: Activity, reward: Int, call: Callback) {
        //拜师奖励
        val pop = Popup.newInstance(R.layout._dialog_apprentice_reward)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("拜师奖励")
        pop.setConfig(config.build())
        pop.setType(4)
        pop.setBinder(BaishiBinder(reward, call))
        pop.show(activity)
        // Runs right after show, clearing the invite amount that BindMasterCallback stored on a
        // successful bind. A later check of LocalSpData therefore will not trigger this popup
        // again for the same bind.
        LocalSpData.resetInviteAmount()
    }

    /**
     * Returns the popup so it can be passed on as the code popup to loadMasterInfo and bindMaster,
     * which close it after a successful bind.
     */
    fun showInsertInviteCode(activity: Activity, callback: Callback?): Popup {
        //插入邀请码
        val insetInviteCode = Popup.newInstance(R.layout._dialog_insert_invite_code)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("你的邀请人")
        insetInviteCode.setConfig(config.build())
        insetInviteCode.setType(4)
        insetInviteCode.setBinder(InviteCodeBinder(activity, callback))
        insetInviteCode.show(activity)
        return insetInviteCode
    }

    /**
     * Not cancelable, so it can only be left through the buttons handled by NetErrorBinder.
     */
    fun showNetError(activity: Activity, callback: Callback?) {
        //网络错误
        val netDialog = Popup.newInstance(R.layout._dialog_net_error)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("网络错误")
        config.setCancelable(false)
        netDialog.setConfig(config.build())
        netDialog.setType(2)
        netDialog.setBinder(NetErrorBinder(activity, callback))
        netDialog.show(activity)
    }

    /**
     * CloseAccountBinder gets only the callback; the title carries the question.
     */
    fun showCloseAccountDialog(activity: Activity, callback: Callback?) {
        //注销账号提示
        val pop = Popup.newInstance(R.layout._dialog_close_account)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("是否注销账号?")
        pop.setConfig(config.build())
        pop.setType(2)
        pop.setBinder(CloseAccountBinder(callback))
        pop.show(activity)
    }

    /**
     * A null desc becomes an empty string. NormalUpgradeBinder takes no before ok, the reverse of
     * this method's parameter order. Not cancelable, so only the binder's buttons close it.
     */
    fun showUpdateNormal(activity: Activity, desc: String?, ok: Callback, no: Callback) {
        //非强制更新
        val dia = Popup.newInstance(R.layout._dialog_update_normal)
        val config = PopConfig.PopConfigBuilder()
        config.setCancelable(false)
        dia.setConfig(config.build())
        dia.setType(3)
        dia.setBinder(NormalUpgradeBinder(desc ?: "", no, ok))
        dia.show(activity)
    }

    /**
     * Not cancelable, so the user must go through ReLoginBinder's handling, which receives call.
     */
    fun showReLogin(mActivity: Activity, call: Callback) {
        //重新登录
        val dia = Popup.newInstance(R.layout._dialog_re_login)
        val config = PopConfig.PopConfigBuilder()
        config.setTitle("温馨提示")
        config.setCancelable(false)
        dia.setConfig(config.build())
        dia.setType(2)
        dia.setBinder(ReLoginBinder(call))
        dia.show(mActivity)
    }

    /**
     * MustUpgradeBinder takes ok before no, unlike NormalUpgradeBinder. The popup is not
     * cancelable either.
     */
    fun showUpdateMust(activity: Activity, ok: Callback, no: Callback) {
        //强制更新
        val dia = Popup.newInstance(R.layout._dialog_update_must)
        val config = PopConfig.PopConfigBuilder()
        config.setCancelable(false)
        dia.setConfig(config.build())
        dia.setType(3)
        dia.setBinder(MustUpgradeBinder(ok, no))
        dia.show(activity)
    }
}
