/*
 * Holds one immutable snapshot of scenario timing and sizing values, compared by value. equals and
 * hashCode read the same four fields in the same order.
 */
package app.settings;

import app.util.HashUtils;

public final class ScenarioSettingData {
    public final int defaultActionDelayMs;
    public final int swipeMs;
    public final float controllerButtonRatio;
    public final float pointViewRatio;

    public ScenarioSettingData(int defaultActionDelayMs, int swipeMs, float controllerButtonRatio, float pointViewRatio) {
        this.defaultActionDelayMs = defaultActionDelayMs;
        this.swipeMs = swipeMs;
        this.controllerButtonRatio = controllerButtonRatio;
        this.pointViewRatio = pointViewRatio;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScenarioSettingData)) {
            return false;
        }
        ScenarioSettingData data = (ScenarioSettingData) other;
        int defaultActionDelayMs = data.defaultActionDelayMs;
        if (this.defaultActionDelayMs != defaultActionDelayMs) {
            return false;
        }
        if (swipeMs != data.swipeMs) {
            return false;
        }
        // Uses Float.compare rather than != so that NaN equals NaN and 0.0f differs from -0.0f.
        // This matches Float.hashCode and keeps the hash contract.
        if (Float.compare(controllerButtonRatio, data.controllerButtonRatio) != 0) {
            return false;
        }
        return Float.compare(pointViewRatio, data.pointViewRatio) == 0;
    }

    @Override
    public final int hashCode() {
        int factor = 31;
        // Integer.hashCode returns the value itself, so a 300 ms delay seeds the result with 300 *
        // 31 = 9300.
        int result = Integer.hashCode(defaultActionDelayMs) * factor;
        result = HashUtils.combineInt(swipeMs, result, factor);
        // The same fold as a combine call, written inline: add the float's bit-based hash, then
        // multiply by 31 before the last field is added.
        result = (Float.hashCode(controllerButtonRatio) + result) * factor;
        return Float.hashCode(pointViewRatio) + result;
    }

    @Override
    public final String toString() {
        return "ScenarioSettingData(defaultActionDelayMS=" + defaultActionDelayMs + ", " +
                "swipeMS=" + swipeMs + ", controllerButtonRatio=" + controllerButtonRatio + ", " +
                "pointViewRatio=" + pointViewRatio + ")";
    }
}
