/*
 * Suspend block that writes one preference. invoke builds a fresh instance through create, which
 * carries the preferences object, and then runs invokeSuspend on that instance. invokeSuspend
 * rethrows a failed resume value, sets the Boolean key to enabled and returns Unit.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that passes `enabled` to the prefs object under simpleSaveBtnVisibilityKey. invokeSuspend
 * needs prefs, which only the copy made in create has.
 */
public final class SetSimpleSaveBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    /**
     * Stays null on an instance made by the constructor alone; it is set only in create.
     */
    public Object prefs;

    public SetSimpleSaveBtnVisibility(boolean enabled, Continuation continuation) {
        // The 2 is the lambda's arity, matching Function2.
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call gets its own instance, so prefs from one edit never carries over into another.
        SetSimpleSaveBtnVisibility local = new SetSimpleSaveBtnVisibility(enabled,
            completion);
        local.prefs = value;
        return local;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // create must run first, because invokeSuspend on this instance would find prefs null.
        return ((SetSimpleSaveBtnVisibility) create(value, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // If the value carries a failure, its exception is thrown here before anything is written.
        ResultKt.throwOnFailure(value);
        ((MutablePreferences) prefs).set(SettingKeys.simpleSaveBtnVisibilityKey,
            enabled);
        return Unit.INSTANCE;
    }
}
