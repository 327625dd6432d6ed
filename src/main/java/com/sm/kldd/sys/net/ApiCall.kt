package com.sm.kldd.sys.net

import kotlinx.coroutines.CoroutineScope

/**
 * 返回参数 data 就是需要的对象
 */
internal suspend inline fun <T : Any> CoroutineScope.apiCall(call: suspend () -> T): T {

    //拿到一般返回，直接返回了，没有对 code 进行判断
  return call()

}
