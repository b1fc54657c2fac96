/*
 * Bumps a stored counter by one: invoke has create bind a fresh copy to the preferences receiver,
 * and that copy's invokeSuspend writes the repository flow's count plus one under
 * buttonVisibilityOperTimesKey.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class IncrementCounter extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Passed on to each copy create makes; its flow supplies the base of the increment.
    */
   public final SettingsFlowHolder repository;
   public Object preferences;

   public IncrementCounter(SettingsFlowHolder repository, Continuation completion) {
      super(2, completion);
      this.repository = repository;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      IncrementCounter lambda = new IncrementCounter(this.repository, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((IncrementCounter)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // Adds one to the flow's value, not to what prefs holds: a flow at 4 writes 5, and
      // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
      prefs.set(SettingKeys.buttonVisibilityOperTimesKey, new Integer(((Number)this.repository.buttonVisibilityOperTimesFlow.getValue()).intValue() + 1));
      return Unit.INSTANCE;
   }
}
