package com.briberix.android.autoclicker.scenario_list

/** The ids of the scenarios chosen for a backup. */
data class ScenarioBackupSelection(val simpleSelection: Set<Long> = emptySet())
