/*
 * Fragment-level component: it keeps the singleton, retained and activity-level components it was
 * built from, and fills fragment fields from the singleton providers.
 * ViewModelComponent.fragmentComponentBuilder creates it and passes its own instance as the third
 * argument. That lets getHiltInternalFactoryFactory hand back the host activity's view-model
 * factory, so a fragment and its activity share one set of view-model keys.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import help.FragmentComponent;

import app.permission.dialog.PermissionDialogInjector;

import app.permission.dialog.PermissionFragmentInjector;

import app.automation.AutomationFragmentInjector;

import app.scenario.ui.ScenarioFragmentInjector;

public final class ActivityComponent implements PermissionDialogInjector, PermissionFragmentInjector, FragmentComponent,
    AutomationFragmentInjector, ScenarioFragmentInjector, dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
  public final AppComponent singletonComponent;

  public final ActivityRetainedComponent activityRetainedComponent;

  public final ViewModelComponent viewModelComponent;

  public ActivityComponent(
      AppComponent singletonComponent,
      ActivityRetainedComponent activityRetainedComponent,
      ViewModelComponent viewModelComp) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.viewModelComponent = viewModelComp;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegating instead of building a new factory means a fragment's Hilt view models use the
    // same seven-key map and ProviderCache builder as its host activity.
    return viewModelComponent.getHiltInternalFactoryFactory();
  }

  // The home tab's fields, from the app's singletons: ScreenMetrics (id 4), the settings' store (id 2), AdsManager (id 12).
  @Override
  public void injectHomeFragment(app.automation.HomeFragment fragment) {
    fragment.displayMetrics = (app.overlay3.ScreenMetrics) singletonComponent.screenMetricsProvider.get();
    // The holder comes from a DoubleCheck provider, so every fragment reads this field from the
    // one shared holder instance, not from a copy.
    fragment.prefs = ((app.settings.SettingsFlowHolder) singletonComponent.settingsFlowHolderProvider.get()).dataStore;
    fragment.adManager = (ads.AdsManager) singletonComponent.adsManagerProvider.get();
  }

  // The favourite tab has no injected fields.
  @Override
  public void injectScenarioListFragment(app.scenario.ui.ScenarioListFragment fragment) {}
}
