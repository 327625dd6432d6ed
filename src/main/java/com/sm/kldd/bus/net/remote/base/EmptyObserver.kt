/*
 * Observer that ignores every signal. It is for subscribing when neither the result nor an error
 * matters.
 */
package com.sm.kldd.bus.net.remote.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EmptyObserver<T> : Observer<T> {
    override fun onError(throwable: Throwable) {
        // errors are ignored
    }

    override fun onComplete() {}
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(value: T & Any) {}
}
