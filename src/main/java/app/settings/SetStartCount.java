package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured int under startCountKey. The receiver must be a MutablePreferences, or the
 * cast below throws.
 */
public final class SetStartCount extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The receiver given to create; invokeSuspend casts it to MutablePreferences.
    */
   public Object preferences;
   public final int value;

   /**
    * Arity 2 matches Function2: the receiver and the continuation.
    */
   public SetStartCount(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // Each run gets its own instance carrying the same value, so one run never sees another
      // run's preferences.
      SetStartCount lambda = new SetStartCount(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * The body runs at once. Its return value is dropped, and INSTANCE is always returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetStartCount)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here stops the run before startCountKey is touched.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.startCountKey, new Integer(this.value));
      return Unit.INSTANCE;
   }
}
