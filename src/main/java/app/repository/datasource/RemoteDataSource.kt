/*
 * Sends a FeedYHbackBean to the remote API and reports the outcome as a ResulthData of String. The
 * public feedback runs the private request inside safeApiCall.
 */
package app.repository.datasource

import com.rs.clean.specialist.api.NEW_URL
import com.rs.clean.specialist.api.YHRetrofitClient
import com.rs.clean.specialist.bean.FeedYHbackBean
import com.rs.clean.specialist.bean.base.ResulthData
import com.rs.clean.specialist.util.safeApiCall
import java.io.IOException

// Remote data source (API calls)
class RemoteDataSource {

    suspend fun feedback(bean: FeedYHbackBean): ResulthData<String> = safeApiCall {
        requestFeedback(bean)
    }

    private suspend fun requestFeedback(bean: FeedYHbackBean): ResulthData<String> {
        // A new client for NEW_URL is created on every request.
        val apiService = YHRetrofitClient(NEW_URL).service
        val response = apiService.getFeedResult(bean)
        // Only code 200 counts as success; any other code becomes an Error whose message ends with
        // the server's message.
        if (response.code == 200) {
            return ResulthData.Success(response.data)
        }else{
            return ResulthData.Error(IOException("Failed to get feedback" + response.message))
        }
    }

}
