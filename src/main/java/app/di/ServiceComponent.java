package app.di;

import dagger.hilt.internal.GeneratedComponent;

import service.ServiceInjector;

/**
 * Only keeps the application component; each service gets no providers of its own.
 */
public final class ServiceComponent implements ServiceInjector, dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent {
  public final AppComponent singletonComponent;

  public ServiceComponent(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
