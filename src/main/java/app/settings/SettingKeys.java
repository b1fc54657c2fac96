/*
 * Declares the 31 DataStore preference keys shared by the settings code, typed int, float, long,
 * string or boolean. Each key is found by its string name in storage, so the string, not the field
 * name, is what persists. Changing a string leaves values saved under the old name unreachable.
 * The setter lambdas in this package write through these constants.
 */
package app.settings;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class SettingKeys {
    /**
     * Integer durations whose names end in ms. ScenarioSettingData carries fields of the same
     * kind.
     */
    public static final Preferences.Key<Integer> defaultActionDelayKey = PreferencesKeys.intKey("default_action_delay_ms");
    public static final Preferences.Key<Integer> defaultSwipeKey = PreferencesKeys.intKey("default_swipe_ms");
    /**
     * Flags and counters whose names follow ApplicationSettingData fields, such as start_count and
     * play_count.
     */
    public static final Preferences.Key<Boolean> agreeAccessibilityPermissionKey = PreferencesKeys.booleanKey("agree_accessibility_permission");
    public static final Preferences.Key<Integer> startCountKey = PreferencesKeys.intKey("start_count");
    public static final Preferences.Key<Integer> playCountKey = PreferencesKeys.intKey("play_count");
    public static final Preferences.Key<Integer> saveCountKey = PreferencesKeys.intKey("save_count");
    public static final Preferences.Key<Integer> rateVersionCodeKey = PreferencesKeys.intKey("rate_version_code");
    /**
     * SetVolumeDownStopScenario writes its captured boolean here.
     */
    public static final Preferences.Key<Boolean> volumeDownStopScenarioKey = PreferencesKeys.booleanKey("volume_down_stop_scenario");
    public static final Preferences.Key<Float> pointViewRatioKey = PreferencesKeys.floatKey("point_view_ratio");
    /**
     * Stored as a float under the name shown, which differs from the field name. Use this constant
     * rather than retyping the string.
     */
    public static final Preferences.Key<Float> controllerButtonRatioKey = PreferencesKeys.floatKey("controller_button_ration");
    /**
     * SetGameModeOpen writes this key. The key below is set true by SetAdRewardFailed and false by
     * ClearAdRewardFailed.
     */
    public static final Preferences.Key<Boolean> gameModeOpenKey = PreferencesKeys.booleanKey("game_mode_open");
    public static final Preferences.Key<Boolean> adRewardFailedKey = PreferencesKeys.booleanKey("ad_reward_failed");
    /**
     * Fifteen boolean visibility keys, one per PanelButtonsVisibility field. swipe, visibility,
     * stop, simple visibility and simple stop each have their own setter lambda in this package.
     */
    public static final Preferences.Key<Boolean> playBtnVisibilityKey = PreferencesKeys.booleanKey("play_btn_visibility");
    public static final Preferences.Key<Boolean> addBtnVisibilityKey = PreferencesKeys.booleanKey("add_btn_visibility");
    public static final Preferences.Key<Boolean> removeBtnVisibilityKey = PreferencesKeys.booleanKey("remove_btn_visibility");
    public static final Preferences.Key<Boolean> swipeBtnVisibilityKey = PreferencesKeys.booleanKey("swipe_btn_visibility");
    public static final Preferences.Key<Boolean> visibilityBtnVisibilityKey = PreferencesKeys.booleanKey("visibility_btn_visibility");
    public static final Preferences.Key<Boolean> stopBtnVisibilityKey = PreferencesKeys.booleanKey("stop_btn_visibility");
    public static final Preferences.Key<Boolean> iconBtnVisibilityKey = PreferencesKeys.booleanKey("icon_btn_visibility");
    public static final Preferences.Key<Boolean> settingBtnVisibilityKey = PreferencesKeys.booleanKey("setting_btn_visibility");
    public static final Preferences.Key<Boolean> saveBtnVisibilityKey = PreferencesKeys.booleanKey("save_btn_visibility");
    public static final Preferences.Key<Boolean> simplePlayBtnVisibilityKey = PreferencesKeys.booleanKey("simple_play_btn_visibility");
    public static final Preferences.Key<Boolean> simpleVisibilityBtnVisibilityKey = PreferencesKeys.booleanKey("simple_visibility_btn_visibility");
    public static final Preferences.Key<Boolean> simpleStopBtnVisibilityKey = PreferencesKeys.booleanKey("simple_stop_btn_visibility");
    public static final Preferences.Key<Boolean> simpleIconBtnVisibilityKey = PreferencesKeys.booleanKey("simple_icon_btn_visibility");
    public static final Preferences.Key<Boolean> simpleSettingBtnVisibilityKey = PreferencesKeys.booleanKey("simple_setting_btn_visibility");
    public static final Preferences.Key<Boolean> simpleSaveBtnVisibilityKey = PreferencesKeys.booleanKey("simple_save_btn_visibility");
    /**
     * An int counter kept apart from the visibility flags. SettingsFlowHolder exposes a related
     * flow that starts at 0.
     */
    public static final Preferences.Key<Integer> buttonVisibilityOperTimesKey = PreferencesKeys.intKey("button_visibility_oper_times");
    public static final Preferences.Key<Boolean> recordModeUsedKey = PreferencesKeys.booleanKey("record_mode_used");
    /**
     * The only long-typed key in the set, matching the long field recordModeAdRewardTime in
     * ApplicationSettingData.
     */
    public static final Preferences.Key<Long> recordModeAdRewardTimeKey = PreferencesKeys.longKey("record_mode_ad_reward_time");
    /**
     * The only string-typed key in the set.
     */
    public static final Preferences.Key<String> userIdKey = PreferencesKeys.stringKey("user_id");
}
