package app.di;

public final class ActivityRetainedComponent
    implements U4.a_2, U4.e_2, W4.a_2 {
  public final AppComponent singletonComponent;

  public final X4.c_2 firstProvider;

  public final X4.c_2 secondProvider;

  public final ActivityRetainedComponent self;

  /**
   * Both providers get second argument 0 and ids 0 and 1; secondProvider feeds SwitchingProvider
   * cases 2 and 5.
   */
  public ActivityRetainedComponent(AppComponent singletonComponent) {
    this.self = this;
    this.singletonComponent = singletonComponent;

    this.firstProvider = X4.a_2.a(new ModuleProvider(self, 0, 0));
    this.secondProvider = X4.a_2.a(new ModuleProvider(self, 1, 0));
  }
}
