package di;

import app.settings.SettingsFlowHolder;

/** The entry point that views without injection, such as the floating menu's buttons, read settings through. */
public interface ComponentRegistry {
  SettingsFlowHolder getSettingFlowHolder();
}
