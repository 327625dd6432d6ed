/*
 * Claims the reward of a finished task: getReward posts the task id with the default parameters as
 * a form and unwraps the reply to its TaskRewardResult, delivered on the main thread.
 */
package com.sm.kldd.api.service

import com.android.base.net.BaseResponse
import com.sm.kldd.bus.net.remote.base.RemoteApi
import com.sm.kldd.bus.net.remote.model.TaskRewardResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Rewards of finished tasks.
 */
class TaskService private constructor() : RemoteApi<TaskService.Api>(TaskService.Api::class.java) {

    interface Api {
        @FormUrlEncoded
        @POST("task/reward")
        fun getReward(@FieldMap params: Map<String, String>): Observable<BaseResponse<TaskRewardResult?>>
    }

    fun getReward(taskId: Int): Observable<TaskRewardResult?> {
        // params turns the Int id into its text, so for example 7 is sent as the form field
        // taskId=7.
        return api().getReward(params("taskId" to taskId)).unwrap()
    }

    companion object {
        private val INSTANCE = TaskService()

        fun getInstance(): TaskService {
            return INSTANCE
        }
    }
}
