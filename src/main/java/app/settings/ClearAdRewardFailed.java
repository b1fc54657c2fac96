/*
 * Writes false under adRewardFailedKey into the preferences object passed as the first argument.
 * It runs as a two-argument suspending Kotlin lambda.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearAdRewardFailed extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public ClearAdRewardFailed(int index, Continuation continuation) {
        super(index, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call gets a new instance, so the captured preferences never leak between runs. The
        // 2 is the arity handed to SuspendLambda.
        ClearAdRewardFailed local = new ClearAdRewardFailed(2, completion);
        local.value = value;
        return local;
    }

    @Override
    public final Object invoke(Object st, Object completion) {
        return ((ClearAdRewardFailed) create(st, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the resume value is a failed Result. Otherwise the first argument must be a
        // MutablePreferences, or the cast throws.
        ResultKt.throwOnFailure(value);
        ((MutablePreferences) this.value).set(SettingKeys.adRewardFailedKey, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
