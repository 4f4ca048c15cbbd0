/*
 * Sends a feedback bean to the repository off the main thread and publishes the reply string
 * through LiveData for observers.
 */
package com.rs.clean.specialist.vm

import androidx.lifecycle.MutableLiveData
import app.repository.FeedbackRepository
import com.rs.clean.specialist.bean.FeedYHbackBean
import com.rs.clean.specialist.bean.base.ResulthData
import com.rs.clean.specialist.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel constructor(private val feedbackRepository: FeedbackRepository) :
    BaseViewModel() {
    

    fun getFeedback(bean: FeedYHbackBean): Job {
        return launchUI {
            val result = withContext(Dispatchers.IO) { feedbackRepository.feedback(bean) }
            if (result is ResulthData.Success) {
                // withContext has returned to the viewModelScope main dispatcher, so setting value
                // directly is allowed; any non-Success result leaves it unchanged.
                feedbackResult.value = result.data
            }
        }
    }
    val feedbackResult = MutableLiveData<String>()
  

}
