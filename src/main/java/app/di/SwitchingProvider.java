package app.di;

// The view models below that are not built, and the classes only they take, have their imports
// and cases here as comments.
import com.briberix.android.autoclicker.App;

import ads.AdsManager;

import app.config.DataStoreHolder;

import app.scenario.SimpleRepository;

import app.scenario.edit.SimpleScenarioEditor;

// import export.PointExporter;
//
import permission.dialog.PermissionController;

// import app.overlay3.ScreenMetrics;
//
import app.settings.SettingsFlowHolder;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.internal.Provider;

public final class SwitchingProvider implements Provider<Object> {

  public final AppComponent singletonComponent;
  public final ActivityRetainedComponent activityRetainedComponent;
  public final int id;

  public SwitchingProvider(AppComponent singletonComponent,
                    ActivityRetainedComponent activityRetainedComponent, int id) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.id = id;
  }

  /**
   * The id picks what to build. Each call makes a fresh object; any sharing depends on whatever
   * wraps this provider.
   */
  @Override
  public final Object get() {
    // A case whose view model is not built is commented out and falls through to the next case.
    switch (id) {
      case 0:
        return new app.automation.AppRepository((SimpleRepository) singletonComponent.simpleRepositoryProvider.get());

      case 1:
        // ExportViewModel
        return new app.export.ExportViewModel((export.PointExporter) singletonComponent.pointExporterProvider.get(), (app.overlay3.ScreenMetrics) singletonComponent.screenMetricsProvider.get());

      case 2:
        // Only ids 2 and 5 read activityRetainedComponent, so it may be null only for the other
        // ids.
        // return new j2.o_2((PermissionController) activityRetainedComponent.permissionControllerProvider.get());

      case 3:
        // PointListViewModel
        return new app.pointlist.PointListViewModel((SimpleScenarioEditor) singletonComponent.simpleScenarioEditorProvider.get());

      case 4: {
        // ScenarioListViewModel
        // Fails with ClassCastException if the stored context is not App.
        App app = (App) ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule);
        dagger.internal.Preconditions.checkNotNullFromComponent(app);
        return new app.scenario.ui.ScenarioListViewModel(app, (SimpleRepository) singletonComponent.simpleRepositoryProvider.get(), (SimpleScenarioEditor) singletonComponent.simpleScenarioEditorProvider.get(), (SettingsFlowHolder) singletonComponent.settingsFlowHolderProvider.get());
      }

      case 5: {
        // AutomationController
        App app = (App) ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule);
        dagger.internal.Preconditions.checkNotNullFromComponent(app);
        return new app.automation.AutomationController(app, (PermissionController) activityRetainedComponent.permissionControllerProvider.get(), (SimpleRepository) singletonComponent.simpleRepositoryProvider.get(), (SettingsFlowHolder) singletonComponent.settingsFlowHolderProvider.get(), (DataStoreHolder) singletonComponent.dataStoreHolderProvider.get(), (AdsManager) singletonComponent.adsManagerProvider.get());
      }

      case 6:
        // SettingViewModel
        return new com.briberix.android.autoclicker.settings.ui.SettingViewModel((SettingsFlowHolder) singletonComponent.settingsFlowHolderProvider.get());

      // Any id outside 0 to 6 ends up here, so a new id needs its own case.
      default:
        throw new AssertionError(id);
    }
  }
}
