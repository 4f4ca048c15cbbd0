/*
 * Declares the suspend Retrofit calls that callers run from coroutines, resolving paths against
 * the base URL of the client that creates the service.
 */
package com.rs.clean.specialist.api

import com.rs.clean.specialist.bean.AgreementYHConfig
import com.rs.clean.specialist.bean.FeedYHbackBean
import com.rs.clean.specialist.bean.UpdateYHBean
import com.rs.clean.specialist.bean.UpdateYHRequest
import com.rs.clean.specialist.ui.constellation.AstroFortuneBean
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiYHService{


    /**
     * 获取更新
     */
    @JvmSuppressWildcards
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body request: UpdateYHRequest): ApiYHResult<UpdateYHBean>

    /**
     *反馈
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body request: FeedYHbackBean):ApiYHResult<String>
    /**
     * 获取协议
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiYHResult<List<AgreementYHConfig>>



    //获取运势
    @POST("astro/fortune")
    @FormUrlEncoded
    suspend fun getAstroFortune(
        @FieldMap request: Map<String, @JvmSuppressWildcards Any>
    ): AstroFortuneBean


}
