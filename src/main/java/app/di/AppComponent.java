/*
 * Root component for the application. It wraps one ModuleProvider per binding id in DoubleCheck,
 * so each binding is built lazily on its first get() and then cached for the life of this
 * instance. Lower-scope components (retained, activity, fragment, service and view-model
 * factories) receive this instance and read its public provider fields directly. It also hands out
 * builders for retained and service components and exposes the settings holder as an entry point.
 */
package app.di;

import app.settings.SettingsFlowHolder;

import application.ApplicationInjector;

import entrypoints.AppEntryPoint;

import entrypoints.ServiceEntryPoint;

import features.FeatureEntryPoint;

import modules.AppModule;

import widgets.WidgetEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import java.util.Collections;
import java.util.Set;

public final class AppComponent
    implements SingletonEntryPoint, ApplicationInjector, AppEntryPoint, ServiceEntryPoint, FeatureEntryPoint,
        WidgetEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  public final AppModule appModule;

  /**
   * Read by SwitchingProvider's scenario list and automation controller cases to get the
   * application Context, which they cast to App.
   */
  public final ApplicationContextModule applicationContextModule;

  public final Provider firstProvider;

  public final Provider retrofitProvider;

  public final Provider settingsFlowHolderProvider;

  public final Provider screenMetricsProvider;

  public final Provider fifthProvider;

  public final Provider simpleDatabaseProvider;

  public final Provider simpleScenarioRepositoryProvider;

  public final Provider simpleRepositoryProvider;

  public final Provider simpleScenarioEditorProvider;

  public final Provider autoClickSessionProvider;

  public final Provider adsManagerProvider;

  public final Provider dataStoreHolderProvider;

  public final Provider pointExporterProvider;

  public final AppComponent self;

  /**
   * The second ModuleProvider argument is 1 and the first is an id from 0 to 14. Each field is
   * named for what ModuleProvider builds for its id; ModuleProvider builds nothing for ids 1 and 3,
   * so firstProvider and fifthProvider must not be read.
   */
  public AppComponent(ApplicationContextModule applicationContextModule, AppModule appModule) {
    // self is assigned before any ModuleProvider is made because each one is handed it;
    // DoubleCheck.provider only wraps and never calls get(), so no binding is built while this
    // constructor is still filling fields.
    this.self = this;
    this.appModule = appModule;
    this.applicationContextModule = applicationContextModule;
    // Ids are not assigned in ascending order (1 before 0, 4 before 3, 8, 7, 6); since creation is
    // deferred, this order has no effect at run time.
    this.firstProvider = DoubleCheck.provider(new ModuleProvider(self, 1, 1));
    this.retrofitProvider = DoubleCheck.provider(new ModuleProvider(self, 0, 1));
    this.settingsFlowHolderProvider = DoubleCheck.provider(new ModuleProvider(self, 2, 1));
    this.screenMetricsProvider = DoubleCheck.provider(new ModuleProvider(self, 4, 1));
    this.fifthProvider = DoubleCheck.provider(new ModuleProvider(self, 3, 1));
    // result not kept
    DoubleCheck.provider(new ModuleProvider(self, 5, 1));
    this.simpleDatabaseProvider = DoubleCheck.provider(new ModuleProvider(self, 8, 1));
    this.simpleScenarioRepositoryProvider = DoubleCheck.provider(new ModuleProvider(self, 7, 1));
    this.simpleRepositoryProvider = DoubleCheck.provider(new ModuleProvider(self, 6, 1));
    // result not kept
    DoubleCheck.provider(new ModuleProvider(self, 9, 1));
    this.simpleScenarioEditorProvider = DoubleCheck.provider(new ModuleProvider(self, 10, 1));
    this.autoClickSessionProvider = DoubleCheck.provider(new ModuleProvider(self, 11, 1));
    this.adsManagerProvider = DoubleCheck.provider(new ModuleProvider(self, 12, 1));
    this.dataStoreHolderProvider = DoubleCheck.provider(new ModuleProvider(self, 13, 1));
    this.pointExporterProvider = DoubleCheck.provider(new ModuleProvider(self, 14, 1));
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // An empty set means no value overrides the flag, so Hilt's default fragment getContext
    // behaviour applies.
    return Collections.emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is ignored; a built retained component depends only on this AppComponent.
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        // Every build() makes a new retained component, with its own lifecycle and permission
        // controller providers.
        return new ActivityRetainedComponent(self);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(android.app.Service service) {
        // The service instance is ignored.
        return this;
      }

      @Override
      public ServiceComponent build() {
        // Each build() returns a new ServiceComponent, but what it injects comes from this
        // component's cached singleton providers.
        return new ServiceComponent(self);
      }
    };
  }

  @Override
  public SettingsFlowHolder getSettingFlowHolder() {
    // This is the same singleton that the activity, fragment and view-model code read through
    // settingsFlowHolderProvider.
    return (SettingsFlowHolder) settingsFlowHolderProvider.get();
  }
}
