/*
 * The scenario list's menu can be in one of three states: none, selection (with search visibility
 * and export flags) or backup (with an export flag).
 */
package app.scenario.ui

import menu.ScenarioListMenuState

object NoMenuState : ScenarioListMenuState()

data class SelectionMenuState(val searchVisible: Boolean, val exportEnabled: Boolean) : ScenarioListMenuState()

data class BackupMenuState(val exportEnabled: Boolean) : ScenarioListMenuState()
