/*
 * Holds the view and the InformationType that InformationActivity reads from.
 */
package com.renbevia.hcl.commissioning.information

import android.content.Context

class InformationPresenter(val view: InformationView, val informationType: InformationType){

    interface InformationView {
        fun getContext(): Context
    }
}
