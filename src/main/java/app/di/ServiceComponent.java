/*
 * Service-scope component that fills the auto-clicker service's two injected fields from the app
 * component's singleton providers. Because those providers are DoubleCheck-cached, the service
 * shares its screen metrics and click session with every screen and view model that reads the same
 * providers.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

import service.ServiceInjector;

import app.autoclick.scenario.AutoClickSession;

import app.overlay3.ScreenMetrics;

import com.briberix.android.autoclicker.service.AutoClickerService;

public final class ServiceComponent implements ServiceInjector, dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent {
  public final AppComponent singletonComponent;

  public ServiceComponent(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public void injectAutoClickerService(AutoClickerService service) {
    service.displayMetrics = (ScreenMetrics) singletonComponent.screenMetricsProvider.get();
    // The session is the same instance the main menu view model receives through
    // CoreServicesFactory.
    service.simpleEngine = (AutoClickSession) singletonComponent.autoClickSessionProvider.get();
  }
}
