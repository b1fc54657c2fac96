/*
 * Saves a float under pointViewRatioKey: create copies the captured value into an instance bound
 * to the preferences receiver, and invoke runs that copy's invokeSuspend once.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured float under pointViewRatioKey, boxed as Float. The value is written unchanged,
 * with no range check.
 */
public final class SetScaleFactor extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Final, so every copy created from this instance writes the same number, for example 1.5f on
    * each run.
    */
   public final float value;

   public SetScaleFactor(float value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetScaleFactor lambda = new SetScaleFactor(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetScaleFactor)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Via invoke the argument is Unit.INSTANCE, which is no failure, so execution reaches the
      // write.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.pointViewRatioKey, new Float(this.value));
      return Unit.INSTANCE;
   }
}
