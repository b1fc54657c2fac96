package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured float under FLOAT_VALUE, boxed as Float rather than Double.
 */
public final class SetFloatValue extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final float value;

   public SetFloatValue(float value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The captured value is copied, so each run writes the value given at construction.
      SetFloatValue lambda = new SetFloatValue(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * Runs the body immediately. Its result is discarded, and INSTANCE is returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetFloatValue)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here prevents the write.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.FLOAT_VALUE, new Float(this.value));
      return CoroutineResult.INSTANCE;
   }
}
