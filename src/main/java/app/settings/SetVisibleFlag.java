package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under VISIBLE. The receiver must be a MutablePreferences.
 */
public final class SetVisibleFlag extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetVisibleFlag(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run gets a fresh copy with the same value and its own receiver.
      SetVisibleFlag lambda = new SetVisibleFlag(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * The body finishes inside this call. Its return value is ignored, and INSTANCE is returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetVisibleFlag)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here stops the run before VISIBLE is written.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.VISIBLE, this.value);
      return CoroutineResult.INSTANCE;
   }
}
