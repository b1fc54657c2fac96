package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured float under SCALE_FACTOR, boxed as Float. The value is written unchanged,
 * with no range check.
 */
public final class SetScaleFactor extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final float value;

   public SetScaleFactor(float value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Copies carry the same value, so reusing the template always writes the same factor.
      SetScaleFactor lambda = new SetScaleFactor(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetScaleFactor)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here stops the run before writing.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.SCALE_FACTOR, new Float(this.value));
      return CoroutineResult.INSTANCE;
   }
}
