/*
 * Variant of apiFlow for non-null flows: checks the response through helper, then emits its
 * result.
 */
package com.sm.kldd.sys.net

import com.android.base.net.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T : Any> FlowCollector<T>.apiFlowNonNull(
    helper: BaseMRepository,
    call: suspend () -> BaseResponse<T>
) {
    //高阶函数, 把需要通过网络请求获取数据的代码块作为以function的形式传入,
    val response = call()
    helper.checkResponse(response)

    // A null result throws NullPointerException here.
    val data= response.result!!
    emit(data)

}
