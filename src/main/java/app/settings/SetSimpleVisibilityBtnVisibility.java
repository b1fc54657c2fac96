package app.settings;

import Z4.a_2;
import Z4.y_2;
import c0.b_2;
import d5.d_2;

/**
 * Suspend block that passes `enabled` to the prefs object under simpleVisibilityBtnVisibilityKey.
 * l() needs prefs, which only the copy made in a() has.
 */
public final class SetSimpleVisibilityBtnVisibility extends f5.j implements m5.c_2 {
    public final boolean enabled;
    public Object prefs;

    public SetSimpleVisibilityBtnVisibility(boolean enabled, d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final d_2 a(d_2 completion, Object value) {
        SetSimpleVisibilityBtnVisibility local = new SetSimpleVisibilityBtnVisibility(enabled,
            completion);
        local.prefs = value;
        return local;
    }

    @Override
    public final Object g(Object value, Object completion) {
        // Runs a fresh copy bound to `value`, never this instance.
        return ((SetSimpleVisibilityBtnVisibility) a((d_2) completion, value))
            .l(y_2.a);
    }

    @Override
    public final Object l(Object value) {
        a_2.d(value);
        ((b_2) prefs).d(SettingKeys.simpleVisibilityBtnVisibilityKey,
            enabled);
        return y_2.a;
    }
}
