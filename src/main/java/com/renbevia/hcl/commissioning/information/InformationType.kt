/*
 * Lists, for each information screen, the ordered AnimationModel steps that
 * InformationPagerAdapter pages through and InformationActivity checks for a final step.
 * InformationActivity picks a constant by its ordinal from an int extra, so reordering the
 * constants changes which screen a code opens.
 */
package com.renbevia.hcl.commissioning.information

import com.renbevia.hcl.commissioning.R
import app.uimodel.AnimationModel

enum class InformationType(val informationSteps: List<AnimationModel>) {
    /**
     * Three steps; only the third has its last argument set to true.
     */
    ONBOARDING(
        listOf(
            AnimationModel(
                R.string.hcl_detect_title, R.string.hcl_detect_subtitle, R.string.hcl_information_slide_1,
                "animations/detecting.json", false
            ),
            AnimationModel(
                R.string.hcl_qr_code, R.string.hcl_get_qr_code_details, R.string.hcl_information_slide_2,
                "animations/scanQR.json", false
            ),
            AnimationModel(
                R.string.hcl_network_scan_title, R.string.hcl_scan_all_cu_details, R.string.hcl_information_slide_3,
                "animations/CUFound.json", true
            )
        )
    ),
    /**
     * Two steps, and neither has its last argument set to true.
     */
    WHERE_ARE_MY_DEVICES(
        listOf(
            AnimationModel(
                R.string.hcl_where_are_all_my_devices, R.string.hcl_wake_devices_to_detect, R.string.hcl_where_are_all_my_devices_slide_1,
                "animations/wakeup.json", false
            ),
            AnimationModel(
                R.string.hcl_technical_support_title, R.string.hcl_technical_support_required, R.string.hcl_where_are_all_my_devices_slide_2,
                "animations/techsupport.json", false
            )
        )
    );
}
