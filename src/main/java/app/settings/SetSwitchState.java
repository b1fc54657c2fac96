package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured boolean under SWITCH_STATE in the receiver preferences.
 */
public final class SetSwitchState extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetSwitchState(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run gets a fresh copy holding the same value and its own receiver.
      SetSwitchState lambda = new SetSwitchState(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * The body completes within this call. Its return value is ignored, and INSTANCE is always
    * returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSwitchState)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, SWITCH_STATE keeps its previous value.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.SWITCH_STATE, this.value);
      return CoroutineResult.INSTANCE;
   }
}
