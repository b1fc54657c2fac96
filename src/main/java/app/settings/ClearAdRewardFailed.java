package app.settings;

import Z4.a_2;
import Z4.y_2;
import c0.b_2;
import d5.d_2;

/**
 * Always passes Boolean.FALSE under adRewardFailedKey, undoing SetAdRewardFailed. The copy from
 * a() is always built with 2.
 */
public final class ClearAdRewardFailed extends f5.j implements m5.c_2 {
    public Object value;

    public ClearAdRewardFailed(int index, d_2 continuation) {
        super(index, continuation);
    }

    @Override
    public final d_2 a(d_2 completion, Object value) {
        ClearAdRewardFailed local = new ClearAdRewardFailed(2, completion);
        local.value = value;
        return local;
    }

    @Override
    public final Object g(Object st, Object completion) {
        return ((ClearAdRewardFailed) a((d_2) completion, st))
            .l(y_2.a);
    }

    @Override
    public final Object l(Object value) {
        a_2.d(value);
        ((b_2) this.value).d(SettingKeys.adRewardFailedKey, Boolean.FALSE);
        return y_2.a;
    }
}
