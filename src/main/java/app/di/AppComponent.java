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

  public final ApplicationContextModule applicationContextModule;

  public final Provider firstProvider;

  public final Provider secondProvider;

  public final Provider thirdProvider;

  public final Provider fourthProvider;

  public final Provider fifthProvider;

  public final Provider seventhProvider;

  public final Provider eighthProvider;

  public final Provider ninthProvider;

  public final Provider eleventhProvider;

  public final Provider twelfthProvider;

  public final Provider thirteenthProvider;

  public final Provider fourteenthProvider;

  public final Provider fifteenthProvider;

  public final AppComponent self;

  /**
   * The second ModuleProvider argument is 1 and the first is an id from 0 to 14. Field names
   * follow declaration order, not id: fifthProvider is id 3, seventhProvider id 8, ninthProvider
   * id 6. Check the id before reusing a field.
   */
  public AppComponent(ApplicationContextModule applicationContextModule, AppModule appModule) {
    this.self = this;
    this.appModule = appModule;
    this.applicationContextModule = applicationContextModule;
    this.firstProvider = DoubleCheck.provider(new ModuleProvider(self, 1, 1));
    this.secondProvider = DoubleCheck.provider(new ModuleProvider(self, 0, 1));
    this.thirdProvider = DoubleCheck.provider(new ModuleProvider(self, 2, 1));
    this.fourthProvider = DoubleCheck.provider(new ModuleProvider(self, 4, 1));
    this.fifthProvider = DoubleCheck.provider(new ModuleProvider(self, 3, 1));
    // result not kept
    DoubleCheck.provider(new ModuleProvider(self, 5, 1));
    this.seventhProvider = DoubleCheck.provider(new ModuleProvider(self, 8, 1));
    this.eighthProvider = DoubleCheck.provider(new ModuleProvider(self, 7, 1));
    this.ninthProvider = DoubleCheck.provider(new ModuleProvider(self, 6, 1));
    // result not kept
    DoubleCheck.provider(new ModuleProvider(self, 9, 1));
    this.eleventhProvider = DoubleCheck.provider(new ModuleProvider(self, 10, 1));
    this.twelfthProvider = DoubleCheck.provider(new ModuleProvider(self, 11, 1));
    this.thirteenthProvider = DoubleCheck.provider(new ModuleProvider(self, 12, 1));
    this.fourteenthProvider = DoubleCheck.provider(new ModuleProvider(self, 13, 1));
    this.fifteenthProvider = DoubleCheck.provider(new ModuleProvider(self, 14, 1));
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(self);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(android.app.Service service) {
        return this;
      }

      @Override
      public ServiceComponent build() {
        return new ServiceComponent(self);
      }
    };
  }

  @Override
  public SettingsFlowHolder getSettingFlowHolder() {
    return (SettingsFlowHolder) thirdProvider.get();
  }
}
