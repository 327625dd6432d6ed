/*
 * RxJava Observer base that turns a request into onBefore, onSuccess and onFailure callbacks.
 * onSubscribe accepts one subscription and adds its Disposable to the optional
 * CompositeDisposable. onNext, onError and onComplete all end in finish, which removes that
 * Disposable and drops both references. Errors are converted by ExceptionConverter first. The
 * default onFailure then runs handleApiException and uploadErrorMessage.
 */
package com.sm.kldd.bus.net.remote.base

import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionConverter
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.util.EndConsumerHelper
import java.io.PrintWriter
import java.io.StringWriter

abstract class BaseObserver<VM>(var compositeDisposable: CompositeDisposable?) :
    Observer<VM> {
    var disposable: Disposable? = null
        private set

    /*------------------------response callback------------------------*/
    open fun onBefore() {}
    abstract fun onSuccess(vm: VM?)

    open fun onFailure(exception: ApiException?) {
        handleApiException(exception)
        uploadErrorMessage(exception)
    }

    /**
     * After the first call compositeDisposable is null, so later calls such as onComplete after
     * onNext do nothing. Without a composite, disposable is never cleared.
     */
    private fun finish() {
        if (compositeDisposable != null) {
            // Relies on onSubscribe having stored the Disposable first; otherwise !! throws.
            compositeDisposable!!.remove(disposable!!)
            compositeDisposable = null
            disposable = null
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        // validate returns false when a Disposable is already stored. In that case the new one is
        // disposed and a double subscription is reported, so onBefore runs at most once.
        if (EndConsumerHelper.validate(this.disposable, disposable, this.javaClass)) {
            if (compositeDisposable != null) compositeDisposable!!.add(disposable)
            this.disposable = disposable
            onBefore()
        }
    }

    override fun onNext(vm: VM & Any) {
        // onSuccess runs before finish, so the Disposable is still registered while the callback
        // runs.
        onSuccess(vm)
        finish()
    }

    override fun onError(throwable: Throwable) {
        onFailure(ExceptionConverter.convert(throwable))
        throwable.printStackTrace()
        finish()
    }

    override fun onComplete() {
        finish()
    }

    /**
     *
     * 错误信息上送
     */
    protected fun uploadErrorMessage(exception: ApiException?) {
        try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            // A null exception writes nothing, and the writer is closed either way.
            exception?.printStackTrace(pw)
            pw.flush()
            pw.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
