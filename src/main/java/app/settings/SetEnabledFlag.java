package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under ENABLED. The receiver must be a MutablePreferences, or the
 * cast throws.
 */
public final class SetEnabledFlag extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetEnabledFlag(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The captured flag is copied into each new instance, so one template can serve many runs.
      SetEnabledFlag lambda = new SetEnabledFlag(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetEnabledFlag)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A thrown failure here skips the write to ENABLED.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.ENABLED, this.value);
      return CoroutineResult.INSTANCE;
   }
}
