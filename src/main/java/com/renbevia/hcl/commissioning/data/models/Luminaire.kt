/*
 * Node subtype that passes its id, name and hardware straight through.
 */
package com.renbevia.hcl.commissioning.data.models

class Luminaire (id: String, name: String, hardware: Hardware?) : Node(id, name, hardware)
