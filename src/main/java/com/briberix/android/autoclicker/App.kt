package com.briberix.android.autoclicker

import android.app.Application
import app.di.AppComponent
import application.ApplicationInjector
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import modules.AppModule

/**
 * The application. It owns the app's one AppComponent, which the activities' component managers
 * find through it.
 */
class App : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        AppComponent(ApplicationContextModule(this), AppModule())
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        // The component is made at start, where Hilt's application injects itself.
        generatedComponent() as ApplicationInjector
    }
}
