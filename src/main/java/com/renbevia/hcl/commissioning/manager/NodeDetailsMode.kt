package com.renbevia.hcl.commissioning.manager

/**
 * How the details screen of a node opens: with its settings editable, or only to look at.
 */
enum class NodeDetailsMode {
    EDITABLE,
    READ_ONLY,
}
