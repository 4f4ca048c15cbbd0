/*
 * View model with no members of its own beyond what BaseViewModel provides.
 */
package com.rs.clean.specialist.vm

import app.repository.SplashRepository
import com.rs.clean.specialist.vm.base.BaseViewModel

class SplashViewModel constructor(splashRepository: SplashRepository) : BaseViewModel() {

}
