/*
 * Holds the bindings that live at retained scope: a lifecycle object and a permission controller,
 * each created lazily and at most once through DoubleCheck. It also builds ViewModelComponents,
 * giving each one the singleton component and itself. Every component built from the same retained
 * instance therefore shares these two objects.
 */
package app.di;

import android.app.Activity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponent
    implements dagger.hilt.android.components.ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  public final AppComponent singletonComponent;

  public final Provider activityRetainedLifecycleProvider;

  public final Provider permissionControllerProvider;

  /**
   * Alias of this, handed to both providers and to every ViewModelComponent built below.
   */
  public final ActivityRetainedComponent self;

  /**
   * Both providers get second argument 0 and ids 0 and 1; permissionControllerProvider feeds SwitchingProvider
   * cases 2 and 5.
   */
  public ActivityRetainedComponent(AppComponent singletonComponent) {
    this.self = this;
    this.singletonComponent = singletonComponent;

    this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ModuleProvider(self, 0, 0));
    this.permissionControllerProvider = DoubleCheck.provider(new ModuleProvider(self, 1, 0));
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder() {
      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        // The activity argument is dropped; build() needs nothing from it.
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // Each build() returns a fresh ViewModelComponent, but all of them point back at this
        // retained component and so at its two cached providers.
        return new ViewModelComponent(singletonComponent, self);
      }
    };
  }
}
