package app.di;

import service.ServiceInjector;

/**
 * Only keeps the application component; each service gets no providers of its own.
 */
public final class ServiceComponent implements ServiceInjector,
    W4.a_2 {
  public final AppComponent singletonComponent;

  public ServiceComponent(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
