package app.di

import app.settings.ApplicationSettingData

/**
 * Answers whether the application settings have been read: until then the flow holds
 * ApplicationSettingData.DEFAULT, whose start count is -1000.
 */
internal class ScenarioSaveTask : suspend (ApplicationSettingData) -> Boolean {
    /**
     * False while the start count is still the default's -1000, so firstMatching keeps waiting.
     */
    override suspend fun invoke(data: ApplicationSettingData): Boolean =
        data.startCount != ApplicationSettingData.DEFAULT.startCount
}
