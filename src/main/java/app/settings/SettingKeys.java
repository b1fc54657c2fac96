package app.settings;

/**
 * One key object per stored setting. The setter classes here refer to these fields rather than
 * repeating the strings. Field names and strings do not always line up: saveCountKey holds
 * "save_count" for what ApplicationSettingData calls configSaveCount, and controllerButtonRatioKey
 * holds "controller_button_ration". Search by the string when tracing stored values.
 */
public abstract class SettingKeys {
    public static final c0.e_2 defaultActionDelayKey = new c0.e_2("default_action_delay_ms");
    public static final c0.e_2 defaultSwipeKey = new c0.e_2("default_swipe_ms");
    public static final c0.e_2 agreeAccessibilityPermissionKey = new c0.e_2("agree_accessibility_permission");
    public static final c0.e_2 startCountKey = new c0.e_2("start_count");
    public static final c0.e_2 playCountKey = new c0.e_2("play_count");
    public static final c0.e_2 saveCountKey = new c0.e_2("save_count");
    public static final c0.e_2 rateVersionCodeKey = new c0.e_2("rate_version_code");
    public static final c0.e_2 volumeDownStopScenarioKey = new c0.e_2("volume_down_stop_scenario");
    public static final c0.e_2 pointViewRatioKey = new c0.e_2("point_view_ratio");
    public static final c0.e_2 controllerButtonRatioKey = new c0.e_2("controller_button_ration");
    public static final c0.e_2 gameModeOpenKey = new c0.e_2("game_mode_open");
    public static final c0.e_2 adRewardFailedKey = new c0.e_2("ad_reward_failed");
    public static final c0.e_2 playBtnVisibilityKey = new c0.e_2("play_btn_visibility");
    public static final c0.e_2 addBtnVisibilityKey = new c0.e_2("add_btn_visibility");
    public static final c0.e_2 removeBtnVisibilityKey = new c0.e_2("remove_btn_visibility");
    public static final c0.e_2 swipeBtnVisibilityKey = new c0.e_2("swipe_btn_visibility");
    public static final c0.e_2 visibilityBtnVisibilityKey = new c0.e_2("visibility_btn_visibility");
    public static final c0.e_2 stopBtnVisibilityKey = new c0.e_2("stop_btn_visibility");
    public static final c0.e_2 iconBtnVisibilityKey = new c0.e_2("icon_btn_visibility");
    public static final c0.e_2 settingBtnVisibilityKey = new c0.e_2("setting_btn_visibility");
    public static final c0.e_2 saveBtnVisibilityKey = new c0.e_2("save_btn_visibility");
    public static final c0.e_2 simplePlayBtnVisibilityKey = new c0.e_2("simple_play_btn_visibility");
    public static final c0.e_2 simpleVisibilityBtnVisibilityKey = new c0.e_2("simple_visibility_btn_visibility");
    public static final c0.e_2 simpleStopBtnVisibilityKey = new c0.e_2("simple_stop_btn_visibility");
    public static final c0.e_2 simpleIconBtnVisibilityKey = new c0.e_2("simple_icon_btn_visibility");
    public static final c0.e_2 simpleSettingBtnVisibilityKey = new c0.e_2("simple_setting_btn_visibility");
    public static final c0.e_2 simpleSaveBtnVisibilityKey = new c0.e_2("simple_save_btn_visibility");
    public static final c0.e_2 buttonVisibilityOperTimesKey = new c0.e_2("button_visibility_oper_times");
    public static final c0.e_2 recordModeUsedKey = new c0.e_2("record_mode_used");
    public static final c0.e_2 recordModeAdRewardTimeKey = new c0.e_2("record_mode_ad_reward_time");
}
