package app.automation

/** Game mode is open to VIP users, and after a rewarded ad in this run. */
class GameModeAccess(private val controller: AutomationController) {
    /**
     * VIP is checked first; adRewarded is read only when the user is not an active VIP.
     */
    fun isUnlocked(): Boolean = controller.userService.isVipActive() || controller.settingRepository.adRewarded
}
