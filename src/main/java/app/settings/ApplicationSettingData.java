/*
 * Holds one immutable snapshot of application-wide counters and flags, compared by value. equals
 * and hashCode read the same ten fields, so equal snapshots always hash alike. DEFAULT is the
 * starting value of SettingsFlowHolder.applicationSettingsFlow.
 */
package app.settings;

import app.util.HashUtils;

public final class ApplicationSettingData {

    public final boolean agreeAccessibilityPermission;
    public final int startCount;
    public final int playCount;
    public final int configSaveCount;
    public final int rateVersionCode;
    public final boolean volumeDownStopScenario;
    public final boolean gameModeOpen;
    public final boolean adRewardFailed;
    public final boolean recordModeUsed;
    public final long recordModeAdRewardTime;

    /**
     * Stores each argument exactly as given, with no range checks, so negative counts are kept.
     */
    public ApplicationSettingData(boolean agreeAccessibilityPermission, int startCount, int playCount, int configSaveCount, int rateVersionCode, boolean volumeDownStopScenario, boolean gameModeOpen, boolean adRewardFailed, boolean recordModeUsed, long recordModeAdRewardTime) {
        this.agreeAccessibilityPermission = agreeAccessibilityPermission;
        this.startCount = startCount;
        this.playCount = playCount;
        this.configSaveCount = configSaveCount;
        this.rateVersionCode = rateVersionCode;
        this.volumeDownStopScenario = volumeDownStopScenario;
        this.gameModeOpen = gameModeOpen;
        this.adRewardFailed = adRewardFailed;
        this.recordModeUsed = recordModeUsed;
        this.recordModeAdRewardTime = recordModeAdRewardTime;
    }

    /**
     * Checks identity first, then type, then each field in declaration order, and returns at the
     * first difference. null and other types fail the instanceof test.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationSettingData)) {
            return false;
        }
        ApplicationSettingData data = (ApplicationSettingData) other;
        boolean agreeAccessibilityPermission = data.agreeAccessibilityPermission;
        if (this.agreeAccessibilityPermission != agreeAccessibilityPermission) {
            return false;
        }
        if (startCount != data.startCount) {
            return false;
        }
        if (playCount != data.playCount) {
            return false;
        }
        if (configSaveCount != data.configSaveCount) {
            return false;
        }
        if (rateVersionCode != data.rateVersionCode) {
            return false;
        }
        if (volumeDownStopScenario != data.volumeDownStopScenario) {
            return false;
        }
        if (gameModeOpen != data.gameModeOpen) {
            return false;
        }
        if (adRewardFailed != data.adRewardFailed) {
            return false;
        }
        if (recordModeUsed != data.recordModeUsed) {
            return false;
        }
        return recordModeAdRewardTime == data.recordModeAdRewardTime;
    }

    /**
     * Hashes the same fields as equals, in the same order, with a multiplier of 31. Reordering the
     * combine calls changes every hash value but still keeps the equals contract.
     */
    @Override
    public final int hashCode() {
        int factor = 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a true first flag starts the
        // result at 1231 * 31 = 38161.
        int result = Boolean.hashCode(this.agreeAccessibilityPermission) * factor;
        result = HashUtils.combineInt(startCount, result, factor);
        result = HashUtils.combineInt(playCount, result, factor);
        result = HashUtils.combineInt(configSaveCount, result, factor);
        result = HashUtils.combineInt(rateVersionCode, result, factor);
        result = HashUtils.combineBoolean(result, factor, volumeDownStopScenario);
        result = HashUtils.combineBoolean(result, factor, gameModeOpen);
        result = HashUtils.combineBoolean(result, factor, adRewardFailed);
        result = HashUtils.combineBoolean(result, factor, recordModeUsed);
        // The last field is added without another multiply. Long.hashCode XORs the two 32-bit
        // halves, so 0L adds 0.
        return Long.hashCode(recordModeAdRewardTime) + result;
    }

    @Override
    public final String toString() {
        return "ApplicationSettingData(agreeAccessibilityPermission=" + agreeAccessibilityPermission + ", startCount=" + startCount + ", playCount=" + playCount + ", configSaveCount=" + configSaveCount + ", rateVersionCode=" + rateVersionCode + ", volumeDownStopScenario=" + volumeDownStopScenario + ", gameModeOpen=" + gameModeOpen + ", adRewardFailed=" + adRewardFailed + ", recordModeUsed=" + recordModeUsed + ", recordModeAdRewardTime=" + recordModeAdRewardTime + ")";
    }

    /**
     * Here startCount is -1000 while every other field is zero or false. stateIn hands this
     * snapshot to collectors until the first stored value is read.
     */
    public static final ApplicationSettingData DEFAULT = new ApplicationSettingData(false, -1000, 0, 0, 0, false, false, false, false, 0L);

    /** The home tab's name for gameModeOpen. */
    public boolean getGameModeEnabled() {
        return gameModeOpen;
    }
}
