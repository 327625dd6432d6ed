/*
 * Signs the user in for the login page and stores the result. startLogin first gets a WeChat
 * authorization code and keeps it in UserData, while skipLogin goes straight on. Both end in
 * login, whose backend reply fills in the access key, nick name, photo and new-user flag and marks
 * the user logged in. The attached LoginView hears showLoading before the request, hideLoading
 * after it, and onLoginFinished on success. On destroy the view is dropped and the disposables are
 * cleared.
 */
package com.sm.kldd.bus.page.login

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.base.application.BaseApp
import com.android.base.net.exception.ApiException
import com.sm.kldd.api.service.UserService
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmAccessKey
import com.sm.kldd.config.UserData
import com.sm.kldd.core.app.status.AppStatusHolder
import com.sm.kldd.stub.wechat.WechatAuth
import io.reactivex.disposables.CompositeDisposable

/**
 * Logs the user in for the login page: WeChat sign-in (startLogin) or none (skipLogin), then the
 * backend hands out the user's access key. Requests end with the page's lifecycle.
 */
class LoginContext(private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    private var loginView: LoginView? = null
    private val disposables = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    fun attach(view: LoginView) {
        loginView = view
    }

    fun startLogin() {
        loginView?.showLoading()
        // A null view (never attached, or dropped by onDestroy) ends the WeChat callback before
        // anything is stored.
        WechatAuth.authorize(BaseApp.instance()) { code ->
            if (loginView == null) return@authorize
            UserData.wxCode = code
            AppStatusHolder.global().status.isSuccessFromWechat = true
            login()
        }
    }

    fun skipLogin() {
        loginView?.showLoading()
        login()
    }

    private fun login() {
        UserService.getInstance().login().subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
            override fun onSuccess(vm: VmAccessKey?) {
                UserData.setAccessKeyAndParseUserId(vm?.accessKey ?: "")
                UserData.nickName = vm?.nickName ?: ""
                UserData.photoUrl = vm?.photoUrl ?: ""
                UserData.isNewUser = vm?.newUser == true
                val status = AppStatusHolder.global().status
                // Logging in needs the ticked agreement, so the page shows it ticked next time.
                status.isCheckedUserAgreement = true
                // setLogin copies the access key stored above as the login key, so it must stay
                // after that line, or isLogin would not match.
                status.setLogin(true)
                loginView?.hideLoading()
                loginView?.onLoginFinished()
            }

            override fun onFailure(exception: ApiException?) {
                super.onFailure(exception)
                loginView?.hideLoading()
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        disposables.clear()
        loginView = null
    }
}
