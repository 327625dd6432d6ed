package com.sm.kldd.sys.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.base.util.Logger
import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionConverter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseMViewModel : ViewModel() {

    internal var canshowError = true
    private val _error: MutableLiveData<ApiException> by lazy { MutableLiveData<ApiException>() }
    val error: LiveData<ApiException> = _error
    /**
     * Every uncaught failure is converted to ApiException, published on error, then passed to
     * ApiErrorHandler with canshowError, which launchUI sets to its own call's flag just before.
     */
    val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        val e = ExceptionConverter.convert(exception)
        Logger.log("【网络报错launch】==="+e+"=="+Thread.currentThread().getName())
        _error.value = e

        ApiErrorHandler.handleApiException(e,canshowError)
    }

    fun launchUI(
        canshowError: Boolean = true,
        block: suspend CoroutineScope.() -> Unit): Job {
        // Stored on the ViewModel when this call's failure is handled, so a later launchUI call
        // with another flag does not change how this one's failure is shown.
        val ownFlag = CoroutineExceptionHandler { context, exception ->
            this.canshowError = canshowError
            handler.handleException(context, exception)
        }
        return viewModelScope.launch(CoroutineName("【接口异常处理】")+ownFlag){
            block()
        }
    }

    fun launchUI(
        error:(Exception) -> Unit,
        block: suspend CoroutineScope.() -> Unit): Job {
        // No handler is installed here, so failures caught below never reach error or
        // ApiErrorHandler.
        return viewModelScope.launch{
            try {
                block()
            }catch (e:Exception){
                if (e is CancellationException) throw e
                error(e)
            }
        }
    }

}
