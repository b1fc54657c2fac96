/*
 * Runs once an activity's context becomes available. Keyed by the integer id given at
 * construction, it either injects that activity's fields from app-wide singletons or sets up its
 * AppCompat delegate. Most cases cast target to a concrete activity type and check and set a
 * per-activity flag, so repeated callbacks inject only once. They then reach the singleton
 * AppComponent by casting the activity's component to ViewModelComponent. The id must agree with
 * the runtime type of target, because a mismatch throws ClassCastException at the first cast.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AppCompatDelegate;

import com.briberix.android.autoclicker.MainActivity;
import com.briberix.android.autoclicker.SplashActivity;
// The other activities are not built; their imports and cases, and those of the classes only
// their cases use, are here as comments.
import com.briberix.android.autoclicker.applist.AppListActivity;
// import com.briberix.android.autoclicker.browser.BrowserActivity;
import com.briberix.android.autoclicker.feedback.FeedbackActivity;
// import com.briberix.android.autoclicker.guide.GuideActivity;
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity;
import com.briberix.android.autoclicker.help.CustomSizeActivity;
import com.briberix.android.autoclicker.points_list.PointListActivity;
import com.briberix.android.autoclicker.settings.ui.SettingActivity;
import com.briberix.android.autoclicker.tutorial.TutorialActivity;

import retrofit2.Retrofit;

import ads.AdsManager;

import applist.AppListActivityInjector;

import browser.BrowserActivityInjector;

import app.config.DataStoreHolder;

import app.scenario.SimpleRepository;

import feedback.FeedbackActivityInjector;

import app.ui3.BaseActivity;

import guide.GuideActivityInjector;

import help.CustomButtonVisibilityActivityInjector;

import help.CustomSizeActivityInjector;

import app.overlay3.ScreenMetrics;

import app.settings.SettingsFlowHolder;

import app.pointlist.PointListActivityInjector;

import tutorial.TutorialActivityInjector;

import settingscreen.SettingActivityInjector;

public final class ActivityInjector implements OnContextAvailableListener {

    /**
     * The activity to act on; its runtime class must be the one that the case for id casts to.
     */
    public final AppCompatActivity target;
    /**
     * Selects the branch: 0 main, 1 splash, 2 app list, 3 AppCompat delegate setup, 5 feedback, 7
     * button visibility, 8 custom size, 9 point list, 10 settings, and any other value tutorial; 4
     * and 6 do nothing.
     */
    public final int id;

    @Override
    public final void onContextAvailable(Context context) {
      // Every case ends in break, so exactly one branch runs per callback.
      switch (id) {
        case 0:
          MainActivity mainActivity = (MainActivity) target;
          // The flag is set before any provider is read, so a second callback on the same activity
          // skips the lookup; if a provider throws, the flag stays true and injection is not tried
          // again.
          if (!mainActivity.injected) {
            mainActivity.injected = true;
            // The component returned by generatedComponent() must be the ViewModelComponent, or this cast fails.
            mainActivity.dataStoreHolder = (DataStoreHolder) ((ViewModelComponent) ((MainActivityInjector) mainActivity.generatedComponent()))
                    .singletonComponent.dataStoreHolderProvider.get();
          }
          break;
        case 1:
          SplashActivity splashActivity = (SplashActivity) target;
          if (!splashActivity.injected) {
            splashActivity.injected = true;
            // The singleton component is fetched once here and reused for every lookup below,
            // which saves repeating the double cast.
            AppComponent splashSingleton = ((ViewModelComponent) ((SplashActivityInjector) splashActivity.generatedComponent())).singletonComponent;
            Retrofit scope = (Retrofit) splashSingleton.retrofitProvider.get();
            splashActivity.repository = (SimpleRepository) splashSingleton.simpleRepositoryProvider.get();
            // The settings holder and the data store holder come from separate AppComponent
            // providers (ids 2 and 13), so they are two distinct objects.
            splashActivity.settingsHolder = (SettingsFlowHolder) splashSingleton.settingsFlowHolderProvider.get();
            splashActivity.dataStoreHolder = (DataStoreHolder) splashSingleton.dataStoreHolderProvider.get();
            splashActivity.adsManager = (AdsManager) splashSingleton.adsManagerProvider.get();
          }
          break;
        case 2:
          AppListActivity appListActivity = (AppListActivity) target;
          if (!appListActivity.injected) {
            appListActivity.injected = true;
            AppComponent appListSingleton = ((ViewModelComponent) ((AppListActivityInjector) appListActivity.generatedComponent())).singletonComponent;
            appListActivity.screenMetrics = (ScreenMetrics) appListSingleton.screenMetricsProvider.get();
            // These are the same cached screen metrics and repository that the home tab and the
            // scenario list view model receive.
            appListActivity.repository = (SimpleRepository) appListSingleton.simpleRepositoryProvider.get();
          }
          break;
        case 3:
          // AppCompat delegate, keyed by "androidx:appcompat"
          AppCompatActivity activity = target;
          // installViewFactory has to run before the delegate's onCreate and before any layout is
          // inflated, so that AppCompat's view factory is in place when views are created.
          AppCompatDelegate delegate = activity.getDelegate();
          delegate.installViewFactory();
          // consumeRestoredStateForKey returns the Bundle saved under that key and removes it, so
          // a second call yields null; on a fresh start it is also null, which onCreate accepts.
          delegate.onCreate(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
          break;
        case 4:
          // For this and the guide, point list, setting and tutorial branches, only the cast runs.
          // It throws ClassCastException if the component lacks that injector interface, and no
          // field is set.
          // BrowserActivity browserActivity = (BrowserActivity) target;
          // if (!browserActivity.injected) {
          //   browserActivity.injected = true;
          //   ((BrowserActivityInjector) browserActivity.a()).getClass();
          // }
          break;
        case 5:
          FeedbackActivity feedbackActivity = (FeedbackActivity) target;
          // This screen's once-only flag is named initialized rather than injected; the guard
          // works the same way.
          if (!feedbackActivity.initialized) {
            feedbackActivity.initialized = true;
            AppComponent feedbackSingleton = ((ViewModelComponent) ((FeedbackActivityInjector) feedbackActivity.generatedComponent())).singletonComponent;
            // The Retrofit instance is the one cached by AppComponent's id 0 provider, the same
            // one the splash branch fetches.
            feedbackActivity.retrofit = (Retrofit) feedbackSingleton.retrofitProvider.get();
            feedbackActivity.serverConfigurationRepository = (DataStoreHolder) feedbackSingleton.dataStoreHolderProvider.get();
          }
          break;
        case 6:
          // The flag is read through BaseActivity, so the guide and point list screens use the
          // flag from that shared base type.
          // BaseActivity guideActivity = (GuideActivity) target;
          // if (!guideActivity.initialized) {
          //   guideActivity.initialized = true;
          //   ((GuideActivityInjector) guideActivity.a()).getClass();
          // }
          break;
        case 7:
          CustomButtonVisibilityActivity customButtonVisibilityActivity = (CustomButtonVisibilityActivity) target;
          if (!customButtonVisibilityActivity.initialized) {
            customButtonVisibilityActivity.initialized = true;
            // Here the component is taken from a() rather than generatedComponent(), but it is
            // cast the same way, so it too must be a ViewModelComponent or the cast throws.
            AppComponent customButtonSingleton = ((ViewModelComponent) ((CustomButtonVisibilityActivityInjector) customButtonVisibilityActivity.a())).singletonComponent;
            customButtonVisibilityActivity.settingsHolder = (SettingsFlowHolder) customButtonSingleton.settingsFlowHolderProvider.get();
            customButtonVisibilityActivity.dataStoreHolder = (DataStoreHolder) customButtonSingleton.dataStoreHolderProvider.get();
            customButtonVisibilityActivity.adsManager = (AdsManager) customButtonSingleton.adsManagerProvider.get();
          }
          break;
        case 8:
          CustomSizeActivity customSizeActivity = (CustomSizeActivity) target;
          if (!customSizeActivity.initialized) {
            customSizeActivity.initialized = true;
            AppComponent customSizeSingleton = ((ViewModelComponent) ((CustomSizeActivityInjector) customSizeActivity.a())).singletonComponent;
            DataStoreHolder customSizeDataStoreHolder = (DataStoreHolder) customSizeSingleton.dataStoreHolderProvider.get();
            // Of this branch's lookups, only the settings holder is stored on the activity.
            customSizeActivity.settingsHolder = (SettingsFlowHolder) customSizeSingleton.settingsFlowHolderProvider.get();
          }
          break;
        case 9:
          BaseActivity pointListActivity = (PointListActivity) target;
          if (!pointListActivity.initialized) {
            pointListActivity.initialized = true;
            ((PointListActivityInjector) pointListActivity.a()).getClass();
          }
          break;
        case 10:
          SettingActivity settingActivity = (SettingActivity) target;
          if (!settingActivity.isInjected) {
            settingActivity.isInjected = true;
            ((SettingActivityInjector) settingActivity.a()).getClass();
          }
          break;
        // Any id outside 0 to 10, negative ones included, ends here, so an unexpected id surfaces
        // as a ClassCastException unless target really is a TutorialActivity.
        default:
          TutorialActivity tutorialActivity = (TutorialActivity) target;
          if (!tutorialActivity.componentInjected) {
            tutorialActivity.componentInjected = true;
            ((TutorialActivityInjector) tutorialActivity.generatedComponent()).getClass();
          }
          break;
      }
    }

    /**
     * Nothing is checked here: target and id are stored as given, and a wrong pairing only fails
     * when onContextAvailable runs.
     */
    public ActivityInjector(AppCompatActivity target, int id) {
      this.id = id;
      this.target = target;
    }
}
