/*
 * Per-view-model component that maps view-model class names to the SwitchingProviders that build
 * them, for Hilt's view-model factory. getHiltViewModelMap wraps the seven providers in a
 * LazyClassKeyMap keyed by class name, so a class is resolved only when it is looked up. The
 * assisted map is empty, so no view model here is built through an assisted factory.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * All seven fields start null and are not assigned here; the builder in
 * ViewModelComponent.getHiltInternalFactoryFactory sets each one before use.
 */
public final class ProviderCache implements dagger.hilt.android.components.ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    public SwitchingProvider appRepositoryProvider;
    public SwitchingProvider exportViewModelProvider;
    public SwitchingProvider thirdSwitchingProvider;
    public SwitchingProvider pointListViewModelProvider;
    public SwitchingProvider scenarioListViewModelProvider;
    public SwitchingProvider automationControllerProvider;
    public SwitchingProvider settingViewModelProvider;

    /** The same keys as ViewModelComponent's, each to the SwitchingProvider of its id. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // A new map is built on each call, but the providers inside are the same objects; each
        // SwitchingProvider.get() constructs a new view model, so keeping instances is left to the
        // caller.
        return LazyClassKeyMap.of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(7)
            .put("app.automation.AppRepository", (Provider) appRepositoryProvider)
            .put("app.export.ExportViewModel", (Provider) exportViewModelProvider)
            .put("j2.o", (Provider) thirdSwitchingProvider)
            .put("app.pointlist.PointListViewModel", (Provider) pointListViewModelProvider)
            .put("app.scenario.ui.ScenarioListViewModel", (Provider) scenarioListViewModelProvider)
            .put("app.automation.AutomationController", (Provider) automationControllerProvider)
            .put("com.briberix.android.autoclicker.settings.ui.SettingViewModel", (Provider) settingViewModelProvider)
            .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty, so lookups for an assisted factory find nothing for any class.
        return Collections.emptyMap();
    }
}
