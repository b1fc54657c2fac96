/*
 * Holds one immutable snapshot of which panel buttons are shown, as fifteen flags compared by
 * value. Nine flags cover the full panel. Six flags prefixed simple cover play, visibility, stop,
 * icon, setting and save. equals and hashCode read every flag in the same order.
 * SettingsFlowHolder.buttonFlow starts as null rather than as an instance of this class, so
 * readers of that flow must handle null until the first stored read arrives.
 */
package app.settings;

import app.util.HashUtils;

public final class PanelButtonsVisibility {

    /**
     * Flags for the full panel. SettingKeys holds a key with the same stem for each one, for
     * example play_btn_visibility.
     */
    public final boolean playBtnVisibility;
    public final boolean addBtnVisibility;
    public final boolean removeBtnVisibility;
    public final boolean swipeBtnVisibility;
    public final boolean visibilityBtnVisibility;
    public final boolean stopBtnVisibility;
    public final boolean iconBtnVisibility;
    public final boolean settingBtnVisibility;
    public final boolean saveBtnVisibility;
    /**
     * These mirror six of the nine flags above. add, remove and swipe have no simple counterpart.
     */
    public final boolean simplePlayBtnVisibility;
    public final boolean simpleVisibilityBtnVisibility;
    public final boolean simpleStopBtnVisibility;
    public final boolean simpleIconBtnVisibility;
    public final boolean simpleSettingBtnVisibility;
    public final boolean simpleSaveBtnVisibility;

    /**
     * Argument order matches field order. With fifteen booleans in a row, swapping two arguments
     * still compiles, so keep call sites lined up with this order.
     */
    public PanelButtonsVisibility(boolean playBtnVisibility, boolean addBtnVisibility, boolean removeBtnVisibility, boolean swipeBtnVisibility, boolean visibilityBtnVisibility, boolean stopBtnVisibility, boolean iconBtnVisibility, boolean settingBtnVisibility, boolean saveBtnVisibility, boolean simplePlayBtnVisibility, boolean simpleVisibilityBtnVisibility, boolean simpleStopBtnVisibility, boolean simpleIconBtnVisibility, boolean simpleSettingBtnVisibility, boolean simpleSaveBtnVisibility) {
        this.playBtnVisibility = playBtnVisibility;
        this.addBtnVisibility = addBtnVisibility;
        this.removeBtnVisibility = removeBtnVisibility;
        this.swipeBtnVisibility = swipeBtnVisibility;
        this.visibilityBtnVisibility = visibilityBtnVisibility;
        this.stopBtnVisibility = stopBtnVisibility;
        this.iconBtnVisibility = iconBtnVisibility;
        this.settingBtnVisibility = settingBtnVisibility;
        this.saveBtnVisibility = saveBtnVisibility;
        this.simplePlayBtnVisibility = simplePlayBtnVisibility;
        this.simpleVisibilityBtnVisibility = simpleVisibilityBtnVisibility;
        this.simpleStopBtnVisibility = simpleStopBtnVisibility;
        this.simpleIconBtnVisibility = simpleIconBtnVisibility;
        this.simpleSettingBtnVisibility = simpleSettingBtnVisibility;
        this.simpleSaveBtnVisibility = simpleSaveBtnVisibility;
    }

    /**
     * Checks identity, then type, then each flag in declaration order, and stops at the first
     * mismatch. null fails the instanceof test.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PanelButtonsVisibility)) {
            return false;
        }
        PanelButtonsVisibility visibility = (PanelButtonsVisibility) other;
        boolean playBtnVisibility = visibility.playBtnVisibility;
        if (this.playBtnVisibility != playBtnVisibility) {
            return false;
        }
        if (addBtnVisibility != visibility.addBtnVisibility) {
            return false;
        }
        if (removeBtnVisibility != visibility.removeBtnVisibility) {
            return false;
        }
        if (swipeBtnVisibility != visibility.swipeBtnVisibility) {
            return false;
        }
        if (visibilityBtnVisibility != visibility.visibilityBtnVisibility) {
            return false;
        }
        if (stopBtnVisibility != visibility.stopBtnVisibility) {
            return false;
        }
        if (iconBtnVisibility != visibility.iconBtnVisibility) {
            return false;
        }
        if (settingBtnVisibility != visibility.settingBtnVisibility) {
            return false;
        }
        if (saveBtnVisibility != visibility.saveBtnVisibility) {
            return false;
        }
        if (simplePlayBtnVisibility != visibility.simplePlayBtnVisibility) {
            return false;
        }
        if (simpleVisibilityBtnVisibility != visibility.simpleVisibilityBtnVisibility) {
            return false;
        }
        if (simpleStopBtnVisibility != visibility.simpleStopBtnVisibility) {
            return false;
        }
        if (simpleIconBtnVisibility != visibility.simpleIconBtnVisibility) {
            return false;
        }
        if (simpleSettingBtnVisibility != visibility.simpleSettingBtnVisibility) {
            return false;
        }
        // Once the fourteen flags before it match, this last flag alone decides the result.
        return simpleSaveBtnVisibility == visibility.simpleSaveBtnVisibility;
    }

    /**
     * Hashes all fifteen flags with a multiplier of 31, matching equals so that equal snapshots
     * hash alike.
     */
    @Override
    public final int hashCode() {
        int factor = 31;
        // The seed is 1231 * 31 = 38161 when play is shown and 1237 * 31 = 38347 when it is
        // hidden.
        int result = Boolean.hashCode(playBtnVisibility) * factor;
        // HashUtils.combineBoolean folds each middle flag into the running result with the factor,
        // in declaration order.
        result = HashUtils.combineBoolean(result, factor, addBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, removeBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, swipeBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, visibilityBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, stopBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, iconBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, settingBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, saveBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, simplePlayBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, simpleVisibilityBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, simpleStopBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, simpleIconBtnVisibility);
        result = HashUtils.combineBoolean(result, factor, simpleSettingBtnVisibility);
        // The final flag is added without the trailing multiply and contributes 1231 or 1237.
        return Boolean.hashCode(simpleSaveBtnVisibility) + result;
    }

    /**
     * Prints every flag in declaration order, so two snapshots in a log line up field for field.
     */
    @Override
    public final String toString() {
        return "PanelButtonsVisibility(playBtnVisibility=" + playBtnVisibility + ", addBtnVisibility=" + addBtnVisibility + ", removeBtnVisibility=" + removeBtnVisibility + ", swipeBtnVisibility=" + swipeBtnVisibility + ", visibilityBtnVisibility=" + visibilityBtnVisibility + ", stopBtnVisibility=" + stopBtnVisibility + ", iconBtnVisibility=" + iconBtnVisibility + ", settingBtnVisibility=" + settingBtnVisibility + ", saveBtnVisibility=" + saveBtnVisibility + ", simplePlayBtnVisibility=" + simplePlayBtnVisibility + ", simpleVisibilityBtnVisibility=" + simpleVisibilityBtnVisibility + ", simpleStopBtnVisibility=" + simpleStopBtnVisibility + ", simpleIconBtnVisibility=" + simpleIconBtnVisibility + ", simpleSettingBtnVisibility=" + simpleSettingBtnVisibility + ", simpleSaveBtnVisibility=" + simpleSaveBtnVisibility + ")";
    }
}
