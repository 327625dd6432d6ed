/*
 * Runs a request returning BaseResponse, passes it to helper.checkResponse, then emits
 * response.result into the collector, even when that result is null.
 */
package com.sm.kldd.sys.net

import com.android.base.net.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 返回参数 data 就是需要的对象，不是response不需要在调用方进行判断

 * 遇到没返回值的的直接用true  false  0  1 做返回，不要用Nodate=Object,不然还要转下Object
 */
internal suspend fun <T : Any> FlowCollector<T?>.apiFlow(helper: BaseMRepository,
    call: suspend () -> BaseResponse<T>)
{
    val response:BaseResponse<T> = call()

    helper.checkResponse(response)
    emit(response.result)

}
