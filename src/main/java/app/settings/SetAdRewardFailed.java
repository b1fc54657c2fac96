/*
 * Writes true under adRewardFailedKey into the preferences object given as the first argument.
 * ClearAdRewardFailed writes false under the same key.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetAdRewardFailed extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public SetAdRewardFailed(int index, Continuation continuation) {
        super(index, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call gets a new instance with arity 2, so the captured preferences stay local to a
        // single run.
        SetAdRewardFailed local = new SetAdRewardFailed(2, completion);
        local.value = value;
        return local;
    }

    @Override
    public final Object invoke(Object st, Object completion) {
        return ((SetAdRewardFailed) create(st, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed Result is rethrown before any write. A first argument that is not
        // MutablePreferences fails at the cast.
        ResultKt.throwOnFailure(value);
        ((MutablePreferences) this.value).set(SettingKeys.adRewardFailedKey, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
