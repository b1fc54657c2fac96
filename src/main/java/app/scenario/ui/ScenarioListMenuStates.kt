package app.scenario.ui

import menu.WindowUtil

object NoMenuState : WindowUtil()

data class SelectionMenuState(val searchVisible: Boolean, val exportEnabled: Boolean) : WindowUtil()

data class BackupMenuState(val exportEnabled: Boolean) : WindowUtil()
