package com.sm.kldd.bus.page.login

/**
 * The login page as LoginContext sees it.
 */
interface LoginView {
    fun onLoginFinished()

    fun showLoading()

    fun hideLoading()
}
