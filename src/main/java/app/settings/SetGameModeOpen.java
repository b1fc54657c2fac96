/*
 * Writes the enabled flag captured at construction under gameModeOpenKey into the preferences
 * object passed as the lambda's first argument.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetGameModeOpen extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public Object prefs;

    public SetGameModeOpen(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object completion, Continuation continuation) {
        // Copies enabled into the new instance, so the value fixed at construction is the one
        // written. The first argument, named completion here, becomes prefs.
        SetGameModeOpen local = new SetGameModeOpen(enabled,
            continuation);
        local.prefs = completion;
        return local;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SetGameModeOpen) create(value, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed Result is rethrown before any write, and a first argument that is not
        // MutablePreferences throws ClassCastException.
        ResultKt.throwOnFailure(value);
        ((MutablePreferences) prefs).set(SettingKeys.gameModeOpenKey,
            enabled);
        return Unit.INSTANCE;
    }
}
