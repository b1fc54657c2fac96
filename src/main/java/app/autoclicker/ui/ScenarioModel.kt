package app.autoclicker.ui

import app.scenario.edit.SimpleScenarioEditor

/** What edits the scenario through the editor, such as the scenario settings window. */
interface ScenarioModel {
    /**
     * The editor that implementers save the scenario through.
     */
    val simpleEditionRepository: SimpleScenarioEditor
}
