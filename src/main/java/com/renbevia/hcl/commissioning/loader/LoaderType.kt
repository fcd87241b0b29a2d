package com.renbevia.hcl.commissioning.loader

import android.util.Size
import androidx.annotation.StringRes
import com.renbevia.hcl.commissioning.R

/**
 * What a loader dialog waits for: the Lottie animation it plays (an asset path), the message below
 * it and, where the animation needs one, its size in dp.
 */
enum class LoaderType(val animationFile: String, @StringRes val messageId: Int, val size: Size? = null) {
    ADD_NODE(LOADING, R.string.loader_add_node),
    REMOVE_NODE(LOADING, R.string.loader_remove_node),
    CHANGE_SETTINGS_ON_CU(LOADING, R.string.loader_change_settings_on_cu),
    CHECK_FIRMWARE(LOADING, R.string.loader_check_firmware),
    COMMISSION(LOADING, R.string.loader_commission),
    DOWNLOAD_CU_INFO(LOADING, R.string.loader_download_cu_info),
    DOWNLOAD_LOGS(LOADING, R.string.loader_download_logs),
    FACTORY_RESET(LOADING, R.string.loader_factory_reset),
    REPLACE_CU_SCANNING_FOR_OLD_CU(SCANNING, R.string.loader_replace_cu_scanning_for_old_cu),
    REPLACE_CU_RESET_OLD_CU(LOADING, R.string.loader_replace_cu_reset_old_cu),
    REPLACE_CU_SCANNING_FOR_NEW_CU(SCANNING, R.string.loader_replace_cu_scanning_for_new_cu),
    REPLACE_CU_RESET_NEW_CU(LOADING, R.string.loader_replace_cu_reset_new_cu),
    REPLACE_CU_COMMISSION_NEW_CONTROL_UNIT(LOADING, R.string.loader_replace_cu_commission_new_control_unit),
    START_DEMO(LOADING, R.string.loader_start_demo),
    STOP_DEMO(LOADING, R.string.loader_stop_demo),
    TEST(LOADING, R.string.loader_test),
    UPDATE_NAME(LOADING, R.string.loader_update_name),
    UPDATE_SENSOR_SETTINGS(LOADING, R.string.loader_update_sensor_settings),
    UPDATE_SENSOR_SETTINGS_ENABLE(LOADING, R.string.loader_update_sensor_settings),
    UPDATE_SENSOR_SETTINGS_LOW_SENSITIVITY(LOADING, R.string.loader_update_sensor_settings),
    UPDATE_TIMETABLE(LOADING, R.string.loader_update_timetable),
}

private const val LOADING = "animations/loading.json"
private const val SCANNING = "animations/scanning.json"
