package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured int under RETRY_COUNT as given. Negative or zero values are written without
 * any check.
 */
public final class SetRetryCount extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final int value;

   public SetRetryCount(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run copies the captured count and binds its own receiver.
      SetRetryCount lambda = new SetRetryCount(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetRetryCount)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, RETRY_COUNT is not changed.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.RETRY_COUNT, new Integer(this.value));
      return CoroutineResult.INSTANCE;
   }
}
