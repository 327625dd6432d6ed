package com.sm.kldd.bus.ui.invite

import org.cocos2dx.javascript.BridgeContent

/**
 * The invite page's income-detail and withdraw-record entries lead to the game's own pages: these are
 * the page names the script opens through openCocosPage once the invite page is left for main.
 */
internal object NavActions {

    fun toIncomeDetail(): String = BridgeContent.ResultCallBack.OPEN_INCOM_DES

    fun toWithdrawRecord(): String = BridgeContent.ResultCallBack.OPEN_WITHDRAW
}
