/*
 * Hands feedback submissions to the RemoteDataSource and returns its ResulthData to the caller
 * unchanged.
 */
package app.repository

import app.repository.datasource.RemoteDataSource
import com.rs.clean.specialist.bean.FeedYHbackBean
import com.rs.clean.specialist.bean.base.ResulthData

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(bean: FeedYHbackBean):ResulthData<String> {
       val data = feedbackRemoteDataSource.feedback(bean)
        if (data is ResulthData.Success) {
        }
        // Both Success and Error results reach the caller as they are.
        return data
    }
}
