/*
 * Suspends to collect the home view model's status flow, passing each value to a
 * ScreenStateCollector built with 5 and the host.
 */
package app.di

import app.automation.SessionController
import app.overlay.ScreenStateCollector

internal class ServiceLauncher(private val host: SessionController) {
    suspend fun launch() {
        host.getHomeViewModel().status.flow.collect(
            ScreenStateCollector(
                5,
                host
            )
        )
    }
}
