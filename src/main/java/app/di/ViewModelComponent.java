/*
 * Activity-level component built by ActivityRetainedComponent's activity builder. ActivityInjector
 * reaches the singleton providers by casting an activity's component to this class. It creates
 * Hilt's view-model factory, which pairs a seven-entry class-name key set with a builder for
 * ProviderCache. That cache's SwitchingProviders share this component's singleton and retained
 * parents. It also builds fragment components that carry itself as their view-model source.
 */
package app.di;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponent;

import dagger.internal.LazyClassKeyMap;

import dagger.internal.MapBuilder;

import java.util.Map;

import applist.AppListActivityInjector;

import browser.BrowserActivityInjector;

import feedback.FeedbackActivityInjector;

import guide.GuideActivityInjector;

import help.CustomButtonVisibilityActivityInjector;

import help.CustomSizeActivityInjector;

import app.pointlist.PointListActivityInjector;

import tutorial.TutorialActivityInjector;

import settingscreen.SettingActivityInjector;

public final class ViewModelComponent
    implements MainActivityInjector,
        SplashActivityInjector,
        AppListActivityInjector,
        BrowserActivityInjector,
        FeedbackActivityInjector,
        GuideActivityInjector,
        CustomButtonVisibilityActivityInjector,
        CustomSizeActivityInjector,
        PointListActivityInjector,
        SettingActivityInjector,
        TutorialActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
  public final ActivityRetainedComponent activityRetainedComponent;

  public final AppComponent singletonComponent;

  /**
   * Passed into each fragment component so that fragments reuse this activity's view-model
   * factory.
   */
  public final ViewModelComponent self;

  public ViewModelComponent(
      AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
    this.self = this;
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // The 7 in newMapBuilder(7) matches the seven keys added below, in SwitchingProvider's id
    // order; ProviderCache.getHiltViewModelMap keeps the same keys.
    // class-name keys, each mapped to Boolean.TRUE
    MapBuilder<String, Boolean> keys = MapBuilder.newMapBuilder(7);
    // Each value is TRUE; only which keys are present matters to the factory.
    Boolean enabled = Boolean.TRUE;
    keys.put("app.automation.AppRepository", enabled);
    keys.put("app.export.ExportViewModel", enabled);
    // j2.o (id 2) names a view model that is not built.
    keys.put("j2.o", enabled);
    keys.put("app.pointlist.PointListViewModel", enabled);
    keys.put("app.scenario.ui.ScenarioListViewModel", enabled);
    keys.put("app.automation.AutomationController", enabled);
    keys.put("com.briberix.android.autoclicker.settings.ui.SettingViewModel", enabled);
    // build() fixes the map, and LazyClassKeyMap.of then resolves classes by name on demand, so
    // the listed classes need not be loaded when the factory is created.
    Map<String, Boolean> keyMap = keys.build();
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        LazyClassKeyMap.of(keyMap),
        new ViewModelComponentBuilder() {
          @Override
          public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // The handle is discarded, so no view model built through this builder can receive a
            // SavedStateHandle.
            return this;
          }

          @Override
          public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // The lifecycle is discarded as well; nothing built below is given it.
            return this;
          }

          @Override
          public ProviderCache build() {
            // A fresh ProviderCache per build(); each id passed below must match
            // SwitchingProvider's switch, since a wrong id would build a different class under the
            // same key.
            ProviderCache cache = new ProviderCache();
            cache.appRepositoryProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 0);
            cache.exportViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 1);
            cache.thirdSwitchingProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 2);
            cache.pointListViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 3);
            cache.scenarioListViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 4);
            cache.automationControllerProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 5);
            cache.settingViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, 6);
            return cache;
          }
        });
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        // The fragment argument is ignored.
        return this;
      }

      @Override
      public ActivityComponent build() {
        // Passing self as the third argument is what
        // ActivityComponent.getHiltInternalFactoryFactory delegates to.
        return new ActivityComponent(singletonComponent, activityRetainedComponent, self);
      }
    };
  }
}
