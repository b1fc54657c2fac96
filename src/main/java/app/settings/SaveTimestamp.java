/*
 * Stamps a preferences receiver with the current time; invoke has create bind a fresh copy to the
 * receiver and runs its invokeSuspend once.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Records the wall-clock time, in milliseconds since the epoch, under recordModeAdRewardTimeKey.
 */
public final class SaveTimestamp extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;

   public SaveTimestamp(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // The copy gets arity 2, matching invoke's two arguments, whatever arity built this
      // instance.
      SaveTimestamp lambda = new SaveTimestamp(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SaveTimestamp)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.recordModeAdRewardTimeKey, new Long(System.currentTimeMillis()));
      return Unit.INSTANCE;
   }
}
