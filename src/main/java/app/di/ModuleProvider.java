/*
 * Turns a component and an id into one dependency: kind 0 serves the activity-retained lifecycle
 * and the permission controller, and any other kind treats the component as the AppComponent and
 * builds its singletons. Objects that need others take them from the component's provider fields,
 * so the database feeds the scenario repository, which feeds the repository used by the editor and
 * the exporter, while the Retrofit instance feeds the ads manager and the data-store holder.
 */
package app.di;

import android.content.Context;

import ads.AdsManager;

import app.config.DataStoreHolder;

import app.config.Server;

import app.overlay3.ScreenMetrics;

import app.autoclick.scenario.AutoClickSession;

import com.briberix.android.autoclicker.App;

import app.scenario.SimpleRepository;

import app.scenario.edit.SimpleScenarioEditor;

import export.PointExporter;

import app.settings.AppPreferencesKt;

import app.settings.SettingsFlowHolder;

import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase;

import coroutine.SimpleScenarioRepository;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.hilt.internal.GeneratedComponent;

import dagger.internal.Provider;

import permission.dialog.PermissionController;

import retrofit2.Retrofit;

/**
 * Builds one object of a component by id: kind 1 for AppComponent (ids 0 to 14), kind 0 for
 * ActivityRetainedComponent (ids 0 and 1). Each call makes a new object; the components wrap every
 * ModuleProvider in DoubleCheck, so each object is built once per component.
 */
public final class ModuleProvider implements Provider<Object> {

  public final GeneratedComponent component;
  public final int id;
  public final int kind;

  public ModuleProvider(GeneratedComponent component, int id, int kind) {
    this.component = component;
    this.id = id;
    this.kind = kind;
  }

  @Override
  public final Object get() {
    // Any kind other than 0 falls through to the AppComponent cast below, so a kind-1 id must come
    // with an AppComponent.
    if (kind == 0) {
      switch (id) {
        case 0:
          return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
        case 1:
          // The controller takes the settings holder from the singleton component that this
          // retained component points to, so it shares the app-wide settings flow rather than
          // getting one of its own.
          return new PermissionController((SettingsFlowHolder) ((ActivityRetainedComponent) component).singletonComponent.settingsFlowHolderProvider.get());
        default:
          throw new AssertionError(id);
      }
    }
    AppComponent app = (AppComponent) component;
    // The application context is read once before the switch, for every app-side id, including ids
    // whose objects don't need it.
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(app.applicationContextModule);
    switch (id) {
      case 0:
        return Server.INSTANCE.retrofit();
      case 2:
        return new SettingsFlowHolder(AppPreferencesKt.getDataStore(context));
      case 6:
        return new SimpleRepository((SimpleScenarioRepository) app.simpleScenarioRepositoryProvider.get());
      case 7:
        return new SimpleScenarioRepository((SimpleDatabase) app.simpleDatabaseProvider.get());
      case 8:
        return SimpleDatabase.Companion.getDatabase(context);
      case 12:
        return new AdsManager((Retrofit) app.retrofitProvider.get());
      case 10:
        return new SimpleScenarioEditor((SimpleRepository) app.simpleRepositoryProvider.get());
      case 14:
        return new PointExporter(context, (SimpleRepository) app.simpleRepositoryProvider.get());
      case 13:
        return new DataStoreHolder((Retrofit) app.retrofitProvider.get());
      case 4:
        // The cast requires the application context to be the App instance; any other context
        // throws ClassCastException here.
        return new ScreenMetrics((App) context);
      case 11:
        return new AutoClickSession();
      // Nothing reads ids 1, 3, 5 and 9.
      default:
        throw new AssertionError(id);
    }
  }
}
