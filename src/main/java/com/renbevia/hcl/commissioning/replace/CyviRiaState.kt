package com.renbevia.hcl.commissioning.replace

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.CyviRiaInformation

/**
 * The steps of replacing a control unit. START, SCAN_NEW_CONTROL_UNIT_QR_CODE and COMMISSION are
 * handled by the activity itself; every other state is shown in the information bottom sheet with
 * its title, its step list and the bottom navigation items it offers (a menuResId of 0 hides the
 * bar).
 */
enum class CyviRiaState(val titleRes: Int, private vararg val menuItemIds: Int) {
    START(R.string.replace_cu_title),
    MANUAL_RESET(R.string.replace_cu_manual_reset_title, R.id.replace_check_old_reset, R.id.replace_cancel),
    OLD_CU_NOT_AVAILABLE(R.string.replace_cu_old_not_available_title,
        R.id.replace_start_scan, R.id.replace_manual_reset, R.id.replace_cancel),
    FACTORY_RESET_OLD_CU_COMMAND_FAILED(R.string.replace_cu_reset_old_failed_title,
        R.id.replace_reset_old, R.id.replace_manual_reset, R.id.replace_cancel),
    FACTORY_RESET_OLD_CU_SCAN_TIMEOUT(R.string.replace_cu_old_scan_timeout_title,
        R.id.replace_check_old_reset, R.id.replace_manual_reset, R.id.replace_cancel),
    FACTORY_RESET_FAILED(R.string.replace_cu_reset_failed_title,
        R.id.replace_start_scan, R.id.replace_manual_reset, R.id.replace_cancel),
    SCAN_NEW_CONTROL_UNIT_QR_CODE(R.string.replace_cu_scan_new_title),
    SEARCHING_FOR_NEW_CONTROL_UNIT(R.string.replace_cu_searching_new_title, R.id.replace_scan_new_qr, R.id.replace_cancel),
    FACTORY_RESET_NEW_CU(R.string.replace_cu_reset_new_title, R.id.replace_reset_new, R.id.replace_cancel),
    FACTORY_RESET_NEW_CU_COMMAND_FAILED(R.string.replace_cu_reset_new_failed_title,
        R.id.replace_reset_new, R.id.replace_cancel),
    FACTORY_RESET_NEW_CU_SCAN_TIMEOUT(R.string.replace_cu_new_scan_timeout_title,
        R.id.replace_check_new_reset, R.id.replace_scan_new_qr, R.id.replace_cancel),
    COMMISSION(R.string.replace_cu_commission_title),
    COMMISSION_FAILED(R.string.replace_cu_commission_failed_title, R.id.replace_commission, R.id.replace_cancel);

    /**
     * The menu of the bottom sheet; 0 for the states the activity handles without the sheet. A
     * bottom bar holds five items at most: the old unit's steps and the new unit's are two menus.
     */
    fun menuResId(): Int = when {
        menuItemIds.isEmpty() -> 0
        ordinal < SCAN_NEW_CONTROL_UNIT_QR_CODE.ordinal -> R.menu.menu_replace_control_unit
        else -> R.menu.menu_replace_control_unit_new
    }

    /** The items of menuResId() this state shows; the others are hidden. */
    fun visibleMenuItemIds(): List<Int> = menuItemIds.toList()

    /** The steps shown for this state; a %s in a message is filled with the new unit's address. */
    fun informationItems(): List<CyviRiaInformation> = when (this) {
        START -> listOf(
            CyviRiaInformation(1, R.string.replace_cu_step_keep_old_powered),
            CyviRiaInformation(2, R.string.replace_cu_step_reset_old),
            CyviRiaInformation(3, R.string.replace_cu_step_scan_new),
            CyviRiaInformation(4, R.string.replace_cu_step_commission_new))
        MANUAL_RESET -> listOf(
            CyviRiaInformation(1, R.string.replace_cu_step_manual_reset),
            CyviRiaInformation(2, R.string.replace_cu_step_manual_reset_done))
        OLD_CU_NOT_AVAILABLE -> listOf(CyviRiaInformation(R.string.replace_cu_info_old_not_available))
        FACTORY_RESET_OLD_CU_COMMAND_FAILED, FACTORY_RESET_FAILED ->
            listOf(CyviRiaInformation(R.string.replace_cu_info_reset_failed))
        FACTORY_RESET_OLD_CU_SCAN_TIMEOUT -> listOf(CyviRiaInformation(R.string.replace_cu_info_old_scan_timeout))
        SCAN_NEW_CONTROL_UNIT_QR_CODE -> listOf(CyviRiaInformation(R.string.replace_cu_step_scan_new))
        SEARCHING_FOR_NEW_CONTROL_UNIT -> listOf(CyviRiaInformation(R.string.replace_cu_info_searching_new))
        FACTORY_RESET_NEW_CU -> listOf(CyviRiaInformation(R.string.replace_cu_info_reset_new))
        FACTORY_RESET_NEW_CU_COMMAND_FAILED -> listOf(CyviRiaInformation(R.string.replace_cu_info_reset_failed))
        FACTORY_RESET_NEW_CU_SCAN_TIMEOUT -> listOf(CyviRiaInformation(R.string.replace_cu_info_new_scan_timeout))
        COMMISSION -> listOf(CyviRiaInformation(R.string.replace_cu_step_commission_new))
        COMMISSION_FAILED -> listOf(CyviRiaInformation(R.string.replace_cu_info_commission_failed))
    }
}
