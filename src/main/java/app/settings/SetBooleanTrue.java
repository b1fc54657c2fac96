package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Always writes true to recordModeUsedKey. It takes no input, so running it again leaves the same
 * state.
 */
public final class SetBooleanTrue extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;

   public SetBooleanTrue(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // The arity passed to this constructor is ignored here; copies always use 2.
      SetBooleanTrue lambda = new SetBooleanTrue(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetBooleanTrue)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, recordModeUsedKey is left as it was.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.recordModeUsedKey, Boolean.TRUE);
      return Unit.INSTANCE;
   }
}
