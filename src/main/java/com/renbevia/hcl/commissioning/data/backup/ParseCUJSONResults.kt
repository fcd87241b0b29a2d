package com.renbevia.hcl.commissioning.data.backup

import com.renbevia.hcl.commissioning.data.models.ControlUnit

/** Lets a parse result be taken apart as (result, control unit). */
operator fun ParseCUJSONResult.component1(): ParseCUJSONResult = this

operator fun ParseCUJSONResult.component2(): ControlUnit? = controlUnit
