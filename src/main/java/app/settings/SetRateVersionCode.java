/*
 * Records a version code under rateVersionCodeKey: create builds a copy holding the captured int
 * and the preferences receiver, and invokeSuspend writes that int once per invoke.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured int under rateVersionCodeKey as given. Negative or zero values are written without
 * any check.
 */
public final class SetRateVersionCode extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Copied into each instance create returns; final, so never changed after construction.
    */
   public final int value;

   public SetRateVersionCode(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // Reusing this.value means every run of this lambda writes the same code, such as 42 each
      // time.
      SetRateVersionCode lambda = new SetRateVersionCode(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetRateVersionCode)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, rateVersionCodeKey is not changed.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.rateVersionCodeKey, new Integer(this.value));
      return Unit.INSTANCE;
   }
}
