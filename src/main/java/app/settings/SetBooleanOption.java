package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under BOOLEAN_OPTION. The receiver must be a MutablePreferences.
 */
public final class SetBooleanOption extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetBooleanOption(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run copies the captured flag and binds its own receiver, so templates can be reused.
      SetBooleanOption lambda = new SetBooleanOption(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetBooleanOption)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A thrown failure here skips the write below.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.BOOLEAN_OPTION, this.value);
      return CoroutineResult.INSTANCE;
   }
}
