/*
 * Declares Koin dependency graphs in which view models are built per request while repositories
 * and the remote data source are held as singletons.
 */
package com.rs.clean.specialist.app

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.repository.FeedbackRepository
import app.repository.MainRepository
import app.repository.SplashRepository
import app.repository.datasource.RemoteDataSource
import com.rs.clean.specialist.vm.FeedbackViewModel
import com.rs.clean.specialist.vm.MainViewModel
import com.rs.clean.specialist.vm.SplashViewModel

/**
 * Each get() resolves its argument by type from the loaded modules, so that type must be declared
 * there.
 */
val viewModelModule = module {
    viewModel {
        FeedbackViewModel(get())
    }
    viewModel {
        SplashViewModel(get())
    }
    viewModel {
        MainViewModel(get())
    }
}

// Every repository shares the single DataSource instance.
val repositoryModule = module {
    single {
        RemoteDataSource()
    }
    single {
        FeedbackRepository(get())
    }
    single {
        SplashRepository(get())
    }
    single {
        MainRepository(get())
    }
}


/**
 * Both modules are listed together because the view model factories resolve their arguments from
 * definitions in repositoryModule.
 */
val appModule = listOf(viewModelModule, repositoryModule)
