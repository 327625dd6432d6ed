/*
 * Keeps the page the app should move to as one integer in goPageFlow, for collectors of the flow
 * to act on. Each go or start method writes one PAGE_ constant into it. isClip and isHm tell which
 * build flavor is running by comparing BuildConfig.FLAVOR with the FLAVOR_ constants.
 */
package org.cocos2dx.javascript

import com.sm.kldd.BuildConfig
import com.sm.kldd.sys.net.BaseMViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class AppViewModel : BaseMViewModel() {

    companion object {
        const val PAGE_GO_HOME_FIRST = 0
        const val PAGE_GO_HOME = 1
        const val PAGE_GO_SPLASH = 2
        const val PAGE_GO_LOGIN = 3
        const val PAGE_GO_INVITE = 4
        const val PAGE_GO_ZHUXIAO = 5
        const val PAGE_GO_PLANA = 6
        const val PAGE_GO_CLIP_LOGIN = 7
        const val PAGE_GO_CLIP_VIDEO = 8

        //混剪
        const val FLAVOR_CLIP = "clip"
        const val FLAVOR_HM = "hm"
    }

    /**
     * Starts at -1, which matches no PAGE_ code, so the first value seen means no page has been
     * requested yet. Because it is a StateFlow, writing the same code twice in a row emits only
     * once.
     */
    val goPageFlow by lazy { MutableStateFlow(-1) }

    fun isClip(): Boolean {
        return BuildConfig.FLAVOR == FLAVOR_CLIP
    }

    fun isHm(): Boolean {
        return BuildConfig.FLAVOR == FLAVOR_HM
    }


    fun startSplash() {
        goPageFlow.value = PAGE_GO_SPLASH
    }

    fun goHome(userIn: Boolean) {
        // A true userIn selects PAGE_GO_HOME_FIRST (0); false selects PAGE_GO_HOME (1).
        if (userIn) goPageFlow.value = PAGE_GO_HOME_FIRST
        else {
            goPageFlow.value = PAGE_GO_HOME
        }
    }

    fun goLoginPage() {
        goPageFlow.value = PAGE_GO_LOGIN
    }

    fun goInvite() {
        goPageFlow.value = PAGE_GO_INVITE
    }

    fun goZhuXiao() {
        goPageFlow.value = PAGE_GO_ZHUXIAO
    }

    fun startPlanA() {
        goPageFlow.value = PAGE_GO_PLANA
    }

    fun startClipLogin() {
        goPageFlow.value = PAGE_GO_CLIP_LOGIN
    }

    fun goClipVideo() {
        goPageFlow.value = PAGE_GO_CLIP_VIDEO
    }
}
