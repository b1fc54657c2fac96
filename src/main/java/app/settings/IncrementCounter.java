package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Writes one more than the repository's current counter state into the preferences passed as the
 * receiver.
 */
public final class IncrementCounter extends SuspendLambda implements SuspendFunction2 {
   public final SettingsRepository repository;
   public Object preferences;

   public IncrementCounter(SettingsRepository repository, Continuation completion) {
      super(2, completion);
      this.repository = repository;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run gets a fresh instance that shares the repository and holds its own receiver.
      IncrementCounter lambda = new IncrementCounter(this.repository, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((IncrementCounter)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSupport.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // The value comes from the flow's current state, not from prefs. For example, 4 becomes 5,
      // and Integer.MAX_VALUE wraps to Integer.MIN_VALUE. A null or non-Number state throws before
      // anything is written.
      prefs.set(PreferenceKeys.COUNTER, new Integer(((Number)this.repository.settingsFlow.state.getValue()).intValue() + 1));
      return CoroutineResult.INSTANCE;
   }
}
