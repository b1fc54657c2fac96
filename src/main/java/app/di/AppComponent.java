package app.di;

import application.ApplicationInjector;

import entrypoints.AppEntryPoint;

import entrypoints.ServiceEntryPoint;

import features.FeatureEntryPoint;

import modules.AppModule;

import widgets.WidgetEntryPoint;

public final class AppComponent
    implements SingletonEntryPoint, ApplicationInjector, AppEntryPoint, ServiceEntryPoint, FeatureEntryPoint,
        WidgetEntryPoint, R4.a_2, U4.c_2, U4.h_2, W4.a_2 {
  public final AppModule appModule;

  public final C4.d_2 applicationContextModule;

  public final X4.c_2 firstProvider;

  public final X4.c_2 secondProvider;

  public final X4.c_2 thirdProvider;

  public final X4.c_2 fourthProvider;

  public final X4.c_2 fifthProvider;

  public final X4.c_2 seventhProvider;

  public final X4.c_2 eighthProvider;

  public final X4.c_2 ninthProvider;

  public final X4.c_2 eleventhProvider;

  public final X4.c_2 twelfthProvider;

  public final X4.c_2 thirteenthProvider;

  public final X4.c_2 fourteenthProvider;

  public final X4.c_2 fifteenthProvider;

  public final AppComponent self;

  /**
   * The second ModuleProvider argument is 1 and the first is an id from 0 to 14. Field names
   * follow declaration order, not id: fifthProvider is id 3, seventhProvider id 8, ninthProvider
   * id 6. Check the id before reusing a field.
   */
  public AppComponent(C4.d_2 applicationContextModule, AppModule appModule) {
    this.self = this;
    this.appModule = appModule;
    this.applicationContextModule = applicationContextModule;
    this.firstProvider = X4.a_2.a(new ModuleProvider(self, 1, 1));
    this.secondProvider = X4.a_2.a(new ModuleProvider(self, 0, 1));
    this.thirdProvider = X4.a_2.a(new ModuleProvider(self, 2, 1));
    this.fourthProvider = X4.a_2.a(new ModuleProvider(self, 4, 1));
    this.fifthProvider = X4.a_2.a(new ModuleProvider(self, 3, 1));
    // result not kept
    X4.a_2.a(new ModuleProvider(self, 5, 1));
    this.seventhProvider = X4.a_2.a(new ModuleProvider(self, 8, 1));
    this.eighthProvider = X4.a_2.a(new ModuleProvider(self, 7, 1));
    this.ninthProvider = X4.a_2.a(new ModuleProvider(self, 6, 1));
    // result not kept
    X4.a_2.a(new ModuleProvider(self, 9, 1));
    this.eleventhProvider = X4.a_2.a(new ModuleProvider(self, 10, 1));
    this.twelfthProvider = X4.a_2.a(new ModuleProvider(self, 11, 1));
    this.thirteenthProvider = X4.a_2.a(new ModuleProvider(self, 12, 1));
    this.fourteenthProvider = X4.a_2.a(new ModuleProvider(self, 13, 1));
    this.fifteenthProvider = X4.a_2.a(new ModuleProvider(self, 14, 1));
  }
}
