/*
 * Writes two default settings in one pass: create copies both captured ints into an instance bound
 * to the preferences receiver, and invokeSuspend stores them under defaultActionDelayKey and
 * defaultSwipeKey.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class SetDefaultDelayAndSwipe extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Goes to defaultActionDelayKey.
    */
   public final int first;
   /**
    * Goes to defaultSwipeKey; neither int is range-checked.
    */
   public final int second;

   public SetDefaultDelayAndSwipe(int first, int second, Continuation completion) {
      super(2, completion);
      this.first = first;
      this.second = second;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // Argument order must match the constructor, or the two settings trade places: new
      // SetDefaultDelayAndSwipe(300, 2, c) stores 300 as the delay and 2 as the swipe.
      SetDefaultDelayAndSwipe lambda = new SetDefaultDelayAndSwipe(this.first, this.second, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetDefaultDelayAndSwipe)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // On the path through invoke the argument is Unit.INSTANCE, which is not a failure, so this
      // does not throw there.
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // defaultActionDelayKey is set before defaultSwipeKey. If the second set throws, the first has already been
      // applied to prefs.
      prefs.set(SettingKeys.defaultActionDelayKey, new Integer(this.first));
      prefs.set(SettingKeys.defaultSwipeKey, new Integer(this.second));
      return Unit.INSTANCE;
   }
}
