/*
 * Exposes a single mutable string LiveData that callers can observe or set directly.
 */
package com.rs.clean.specialist.vm

import androidx.lifecycle.MutableLiveData
import app.repository.MainRepository
import com.rs.clean.specialist.vm.base.BaseViewModel

class MainViewModel constructor(mainRepository: MainRepository) : BaseViewModel() {
    val test = MutableLiveData<String>()

}
