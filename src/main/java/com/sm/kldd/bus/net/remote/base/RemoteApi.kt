package com.sm.kldd.bus.net.remote.base

import com.android.base.net.BaseResponse
import com.android.base.net.NetConfig
import com.sm.kldd.sys.net.BaseMRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the API services: a Retrofit client of NetConfig.baseUrl() for the service's interface A,
 * sending the default Headers with every request. Replies are unwrapped: a failed BaseResponse
 * becomes ApiException(code, message), a good one gives its result, delivered on the main thread.
 */
abstract class RemoteApi<A>(private val apiClass: Class<A>) : BaseMRepository() {

    protected fun api(): A {
        return retrofit().create(apiClass)
    }

    protected fun <T> Observable<BaseResponse<T>>.unwrap(): Observable<T> {
        return map {
            checkResponse(it)
            it.result!!
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The default parameters (app id, package id, oaid) plus the given ones, as form fields.
     */
    protected fun params(vararg pairs: Pair<String, Any?>): Map<String, String> {
        val builder = ParamsBuilder.createDefault()
        pairs.forEach { builder.put(it.first, it.second) }
        return builder.build().mapValues { it.value.toString() }
    }

    companion object {
        private var retrofit: Retrofit? = null

        /**
         * Rebuilt when the configured base url changes.
         */
        @Synchronized
        private fun retrofit(): Retrofit {
            val baseUrl = NetConfig.baseUrl()
            var current = retrofit
            if (current == null || current.baseUrl().toString() != baseUrl) {
                val client = OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val request = chain.request().newBuilder()
                        Headers.getDefaultHeaders().forEach { (name, value) ->
                            request.header(name, value.toString())
                        }
                        chain.proceed(request.build())
                    }
                    .build()
                current = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                retrofit = current
            }
            return current
        }
    }
}
