package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under LOCKED in the receiver preferences, with no other keys
 * changed.
 */
public final class SetLockedFlag extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetLockedFlag(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The captured flag is copied, so each run writes the value given at construction.
      SetLockedFlag lambda = new SetLockedFlag(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * Runs the body immediately. The result is discarded, and INSTANCE is always returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetLockedFlag)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, LOCKED is not written.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.LOCKED, this.value);
      return CoroutineResult.INSTANCE;
   }
}
