/*
 * Puts a play count into a preferences receiver: invoke has create make a copy carrying the
 * captured int and the receiver, then runs that copy's invokeSuspend.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured int under playCountKey in the preferences passed as the receiver.
 */
public final class SetPlayCount extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Stored as given, not added to what is already saved; a value of 3 leaves playCountKey at 3
    * however many times it runs.
    */
   public final int value;

   public SetPlayCount(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetPlayCount lambda = new SetPlayCount(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetPlayCount)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // new Integer boxes the int for set's object-typed value.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.playCountKey, new Integer(this.value));
      return Unit.INSTANCE;
   }
}
