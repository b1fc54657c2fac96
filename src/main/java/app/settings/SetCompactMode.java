package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under COMPACT_MODE in the receiver preferences.
 */
public final class SetCompactMode extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetCompactMode(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The value is copied into each new instance, so templates stay reusable.
      SetCompactMode lambda = new SetCompactMode(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * Runs the body at once. The result is dropped, and INSTANCE is always returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetCompactMode)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, COMPACT_MODE keeps its old value.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.COMPACT_MODE, this.value);
      return CoroutineResult.INSTANCE;
   }
}
