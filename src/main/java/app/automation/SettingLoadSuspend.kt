/*
 * Clears the stored ad-reward failure flag through settingRepository.
 */
package app.automation

suspend fun AutomationController.loadSettings() {
    settingRepository.clearAdRewardFailed()
}
