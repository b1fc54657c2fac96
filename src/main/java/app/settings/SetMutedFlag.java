package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under MUTED. Only that key is changed in the receiver preferences.
 */
public final class SetMutedFlag extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetMutedFlag(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run copies the captured flag and binds its own receiver, so templates can be reused.
      SetMutedFlag lambda = new SetMutedFlag(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * The body completes inside this call. Its return value is dropped, and INSTANCE is returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetMutedFlag)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A thrown failure here leaves MUTED as it was.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.MUTED, this.value);
      return CoroutineResult.INSTANCE;
   }
}
