/*
 * Root Dagger component that exposes Repository to dependent components and injects EleganceApp
 * and MainActivity using ApplicationModule bindings.
 */
package com.renrefen.elegance.di.component

import com.renrefen.elegance.EleganceApp
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.di.module.ApplicationModule
import com.renrefen.elegance.ui.MainActivity
import dagger.Component

@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {

    val repository: Repository

    fun inject(application: EleganceApp)

    fun inject(mainActivity: MainActivity)
}
