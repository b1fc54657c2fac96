package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured int under PRIMARY_INT in the preferences passed as the receiver.
 */
public final class SetIntPrimary extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final int value;

   public SetIntPrimary(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The captured value is copied into each new instance, so one template can be run many
      // times.
      SetIntPrimary lambda = new SetIntPrimary(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetIntPrimary)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, the write below is skipped and the key keeps its old value.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.PRIMARY_INT, new Integer(this.value));
      return CoroutineResult.INSTANCE;
   }
}
