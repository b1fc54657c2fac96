package settingscreen;

/** What SettingActivity casts its activity component to (ActivityInjector case 10). */
public interface SettingActivityInjector {}
