/*
 * A titled section whose rows are assigned after construction. Because items is outside the
 * constructor, equals and copy ignore it.
 */
package app.uimodel

data class ControlUnitUIModel(val title: String) {
    var items: List<ControlUnitUIRow> = emptyList()
}
