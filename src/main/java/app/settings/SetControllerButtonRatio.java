/*
 * Stores a controller button ratio into a preferences receiver; create copies the captured float
 * into an instance bound to that receiver, and invoke runs that copy's invokeSuspend once.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured float under controllerButtonRatioKey, boxed as Float rather than Double.
 */
public final class SetControllerButtonRatio extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Written as given: NaN, negatives or values above 1 are not rejected here.
    */
   public final float value;

   public SetControllerButtonRatio(float value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetControllerButtonRatio lambda = new SetControllerButtonRatio(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetControllerButtonRatio)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.controllerButtonRatioKey, new Float(this.value));
      return Unit.INSTANCE;
   }
}
