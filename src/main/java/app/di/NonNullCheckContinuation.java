/*
 * Kotlin suspend lambda of two arguments that answers whether a PanelButtonsVisibility value is
 * non-null. invoke casts the first argument, makes a fresh copy holding it through create, and
 * then runs invokeSuspend straight away. That returns a boxed Boolean without ever suspending.
 */
package app.di;

import app.settings.PanelButtonsVisibility;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NonNullCheckContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;

    public NonNullCheckContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object result, Continuation completion) {
        NonNullCheckContinuation continuation = new NonNullCheckContinuation(2, completion);
        continuation.result = result;
        return continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A first argument of another type throws ClassCastException here; null passes the cast
        // and gives false.
        PanelButtonsVisibility visibility = (PanelButtonsVisibility) p1;
        // A new instance per call keeps result per invocation, so repeated calls never share the
        // stored value.
        return ((NonNullCheckContinuation) create(visibility, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only if the value passed in is a failure Result; invoke passes Unit, so it
        // returns normally.
        ResultKt.throwOnFailure(result);
        return (PanelButtonsVisibility) this.result != null;
    }
}
