/*
 * Entry point that builds the main menu view model from five singletons held by the app component.
 * Each call to createCoreServices constructs a new view model. The screen metrics, scenario
 * editor, click session, settings holder and ads manager it receives are the cached instances
 * every other consumer of those providers gets.
 */
package app.di;

import ads.AdsManager;

import dagger.hilt.internal.GeneratedComponent;

import app.scenario.edit.SimpleScenarioEditor;

import menu.MainMenuEntryPoint;

import app.overlay3.ScreenMetrics;

import app.autoclick.scenario.AutoClickSession;

import app.settings.SettingsFlowHolder;

import app.autoclicker.ui.SimpleMainMenuViewModel;

public final class CoreServicesFactory implements MainMenuEntryPoint, GeneratedComponent {
  public final AppComponent singletonComponent;

  public CoreServicesFactory(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public final SimpleMainMenuViewModel createCoreServices() {
    return new SimpleMainMenuViewModel((ScreenMetrics) this.singletonComponent.screenMetricsProvider.get(), (SimpleScenarioEditor) this.singletonComponent.simpleScenarioEditorProvider.get(), (AutoClickSession) this.singletonComponent.autoClickSessionProvider.get(), (SettingsFlowHolder) this.singletonComponent.settingsFlowHolderProvider.get(), (AdsManager) this.singletonComponent.adsManagerProvider.get());
  }
}
