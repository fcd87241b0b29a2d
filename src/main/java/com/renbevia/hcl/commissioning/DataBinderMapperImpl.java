/*
 * Resolves Android layout resource ids to data binding objects for an inflated view. A static
 * table turns each R.layout id into a dense index from 1 to 90. The single-view getDataBinder
 * looks that index up, requires the view's tag to equal exactly "layout/<name>_0", and constructs
 * the binding class paired with that index, throwing when the tag is null or different. Layout ids
 * absent from the table give null. collectDependencies hands back one further mapper from the
 * androidx base adapters library, and the array overload checks only the first view's tag and
 * returns null on every path.
 */
package com.renbevia.hcl.commissioning;

import app.databinding.AboutBinding;
import app.databinding.ActivityRoomListBinding;
import app.databinding.BottomNavBinding;
import app.databinding.BottomNavListBinding;
import app.databinding.ContainerBindingImpl;
import app.databinding.ControlUnitDetailsBinding2;
import app.databinding.ControlUnitDetailsBinding4;
import app.databinding.ControlUnitDetailsBindingImpl;
import app.databinding.ControlUnitDetailsBindingImpl2;
import app.databinding.ControlUnitDetailsItemBinding;
import app.databinding.ControlUnitFragmentBindingImpl;
import app.databinding.ControlUnitItemBindingImpl;
import app.databinding.DetailBinding;
import app.databinding.DetectingActivityBindingImpl;
import app.databinding.DeviceItemBinding;
import app.databinding.HeaderBinding;
import app.databinding.HeaderItemBindingImpl;
import app.databinding.HeaderNameBindingImpl;
import app.databinding.ImageTextBinding;
import app.databinding.ImageTitleBinding;
import app.databinding.IntegerTextBinding;
import app.databinding.LabelBinding;
import app.databinding.LanguageBinding;
import app.databinding.LanguageItemBinding;
import app.databinding.ListitemRoomSimpleRoomBinding;
import app.databinding.LoaderBinding2;
import app.databinding.LogActivityBindingImpl;
import app.databinding.LuminaireDetailsBinding2;
import app.databinding.LuminaireDetailsBindingImpl;
import app.databinding.LuminaireItemBinding;
import app.databinding.LuminaireStatusBinding;
import app.databinding.MainActivityBinding;
import app.databinding.MainNavBindingImpl;
import app.databinding.MenuEntryItemBindingImpl;
import app.databinding.MenuListBindingImpl;
import app.databinding.ModeLabelsBinding;
import app.databinding.NavListBinding;
import app.databinding.NodeDetailsBinding;
import app.databinding.NodeDetailsBindingImpl;
import app.databinding.NodeItemBindingImpl;
import app.databinding.OnboardingPagerBinding;
import app.databinding.ProgressStatusBindingImpl;
import app.databinding.QrScannerBinding;
import app.databinding.RadioGroupBindingImpl;
import app.databinding.RelativeToolbarBinding;
import app.databinding.ReplaceButtonBinding;
import app.databinding.ReplaceStateBinding;
import app.databinding.RoomAttributeHeaderBinding;
import app.databinding.RoomDetailsBinding;
import app.databinding.RoomDetailsBindingImpl;
import app.databinding.RoomDetailsRegularRoomItemBinding;
import app.databinding.RoomHeaderBindingImpl;
import app.databinding.RoomHeaderBindingImpl2;
import app.databinding.RoomNameBinding;
import app.databinding.RoomStepBinding;
import app.databinding.RoomSummaryBindingImpl;
import app.databinding.SensorItemBinding;
import app.databinding.SensorItemBindingImpl;
import app.databinding.SensorItemBindingImpl2;
import app.databinding.SensorSettingsBinding2;
import app.databinding.SensorSettingsItemBinding;
import app.databinding.SensorStatusBinding;
import app.databinding.SensorSwitchBindingImpl;
import app.databinding.SingleTextBindingImpl;
import app.databinding.SwitchTextBinding;
import app.databinding.TermsBinding;
import app.databinding.TimePickerBindingImpl;
import app.databinding.TimetableBackupBinding;
import app.databinding.TimetableBinding;
import app.databinding.TimetableBinding3;
import app.databinding.TimetableDetailBinding;
import app.databinding.TimetableEditorBindingImpl;
import app.databinding.TimetableEntryBinding;
import app.databinding.TimetableListBinding;
import app.databinding.TimetableListBindingImpl;
import app.databinding.TimetableNavBinding;
import app.databinding.TimetableNavItemBinding;
import app.databinding.TimetableSwitchBinding;
import app.databinding.TitleTextBinding;
import app.databinding.ToggleNodeListBinding;
import app.databinding.ToolbarContainerBinding;
import app.databinding.ToolbarFragmentBinding;
import app.databinding.ToolbarFragmentBinding2;
import app.databinding.ToolbarFragmentBinding3;
import app.databinding.ToolbarFragmentBindingImpl;
import app.databinding.TwoViewBinding;
import app.databinding.VersionBinding;
import app.databinding.VersionBinding2;
import app.databinding.WeekdayCheckBoxBinding;
import app.databinding.WeekdayCheckBoxBinding.CheckedChangeListener;
import app.databinding.WeekdayItemBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the data binding runtime can ask it for a binding by
 * layout id. All state lives in the static LAYOUT_IDS table, so instances carry nothing of their
 * own and any number of them behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout resource ids and values are the case labels used in getDataBinder. It is
     * only written in the static block below, and every stored value lies in 1..90, so a lookup
     * result of 0 can only mean the key is absent.
     */
    public static final SparseIntArray LAYOUT_IDS;

    static {
        // Initial capacity 90 equals the number of put calls that follow, so the table fills
        // without the backing arrays growing. A layout added beyond that still works; the arrays
        // just grow on that put.
        SparseIntArray sIntArray = new SparseIntArray(90);
        // The field is assigned before filling, but it is a static final set inside the class
        // initializer, so no other class can read it until the whole block has finished.
        LAYOUT_IDS=sIntArray;
        // Each index here must match a case label in getDataBinder. A put with no matching case
        // falls out of the switch, which has no default, and the method returns null; a case with
        // no put can never be reached. Example: R.layout.activity_control_unit_details maps to 1,
        // which selects case 1.
        sIntArray.put(R.layout.activity_control_unit_details, 1);
        // Entries are listed in alphabetical order of layout name, but lookup does not depend on
        // that order, since SparseIntArray sorts by its key, the resource id. Any unused positive
        // index works for a new layout, as long as its case label uses the same number.
        sIntArray.put(R.layout.activity_demo, 2);
        sIntArray.put(R.layout.activity_detecting, 3);
        sIntArray.put(R.layout.activity_import_backup, 4);
        sIntArray.put(R.layout.activity_import_timetable, 5);
        sIntArray.put(R.layout.activity_information, 6);
        sIntArray.put(R.layout.activity_language_selection, 7);
        sIntArray.put(R.layout.activity_log, 8);
        sIntArray.put(R.layout.activity_luminaire_details, 9);
        sIntArray.put(R.layout.activity_qr_scanner, 10);
        sIntArray.put(R.layout.activity_replace_control_unit, 11);
        sIntArray.put(R.layout.activity_room_details, 12);
        sIntArray.put(R.layout.activity_room_list, 13);
        sIntArray.put(R.layout.activity_room_timetable, 14);
        sIntArray.put(R.layout.activity_sensor_details, 15);
        sIntArray.put(R.layout.activity_splash, 16);
        sIntArray.put(R.layout.activity_terms_to_start_app, 17);
        sIntArray.put(R.layout.activity_timetables, 18);
        sIntArray.put(R.layout.bottom_sheet_replace_control_unit_information, 19);
        sIntArray.put(R.layout.dialog_create_timetable, 20);
        sIntArray.put(R.layout.dialog_delete_device, 21);
        sIntArray.put(R.layout.dialog_delete_timetable_day, 22);
        sIntArray.put(R.layout.dialog_firmware_update, 23);
        sIntArray.put(R.layout.dialog_loader, 24);
        sIntArray.put(R.layout.dialog_qr_scanner_device_already_scanned, 25);
        sIntArray.put(R.layout.dialog_time_picker, 26);
        sIntArray.put(R.layout.dialog_timetable_entry, 27);
        sIntArray.put(R.layout.dialog_timetable_save_as_template, 28);
        sIntArray.put(R.layout.dialog_timetable_selector, 29);
        sIntArray.put(R.layout.fragment_control_unit_details, 30);
        sIntArray.put(R.layout.fragment_control_unit_more_menu, 31);
        sIntArray.put(R.layout.fragment_information, 32);
        sIntArray.put(R.layout.fragment_language_selection, 33);
        sIntArray.put(R.layout.fragment_menu_item_detail, 34);
        sIntArray.put(R.layout.fragment_menu_list, 35);
        sIntArray.put(R.layout.fragment_more_menu, 36);
        sIntArray.put(R.layout.fragment_off_mode_rotary, 37);
        sIntArray.put(R.layout.fragment_room_details_create_room, 38);
        sIntArray.put(R.layout.fragment_room_details_more_menu, 39);
        sIntArray.put(R.layout.fragment_room_details_regular, 40);
        sIntArray.put(R.layout.fragment_room_details_unidentified, 41);
        sIntArray.put(R.layout.fragment_room_list, 42);
        sIntArray.put(R.layout.fragment_room_timetable_detail, 43);
        sIntArray.put(R.layout.fragment_sensor_configuration, 44);
        sIntArray.put(R.layout.fragment_sensor_details, 45);
        sIntArray.put(R.layout.fragment_timetable_detail, 46);
        sIntArray.put(R.layout.fragment_timetable_import, 47);
        sIntArray.put(R.layout.fragment_timetable_list, 48);
        sIntArray.put(R.layout.list_item_import_backup_control_unit, 49);
        sIntArray.put(R.layout.list_item_import_backup_node, 50);
        sIntArray.put(R.layout.listitem_control_unit_detail_attribute, 51);
        sIntArray.put(R.layout.listitem_control_unit_detail_header, 52);
        sIntArray.put(R.layout.listitem_control_unit_detail_title, 53);
        sIntArray.put(R.layout.listitem_language, 54);
        sIntArray.put(R.layout.listitem_log, 55);
        sIntArray.put(R.layout.listitem_luminaire_detail_attribute, 56);
        sIntArray.put(R.layout.listitem_luminaire_detail_header, 57);
        sIntArray.put(R.layout.listitem_menu_header, 58);
        sIntArray.put(R.layout.listitem_menu_item, 59);
        sIntArray.put(R.layout.listitem_more_menu, 60);
        sIntArray.put(R.layout.listitem_off_mode_description, 61);
        sIntArray.put(R.layout.listitem_off_mode_divider, 62);
        sIntArray.put(R.layout.listitem_off_mode_settings_on_off, 63);
        sIntArray.put(R.layout.listitem_off_mode_title, 64);
        sIntArray.put(R.layout.listitem_replace_control_unit_information, 65);
        sIntArray.put(R.layout.listitem_room_archived_room, 66);
        sIntArray.put(R.layout.listitem_room_detail_create_room_control_unit, 67);
        sIntArray.put(R.layout.listitem_room_detail_create_room_header, 68);
        sIntArray.put(R.layout.listitem_room_detail_create_room_luminaire, 69);
        sIntArray.put(R.layout.listitem_room_detail_create_room_sensor, 70);
        sIntArray.put(R.layout.listitem_room_detail_regular_room_control_unit, 71);
        sIntArray.put(R.layout.listitem_room_detail_regular_room_header, 72);
        sIntArray.put(R.layout.listitem_room_detail_regular_room_luminare, 73);
        sIntArray.put(R.layout.listitem_room_detail_regular_room_sensor, 74);
        sIntArray.put(R.layout.listitem_room_header, 75);
        sIntArray.put(R.layout.listitem_room_simple_room, 76);
        sIntArray.put(R.layout.listitem_sensor_detail_header, 77);
        sIntArray.put(R.layout.listitem_sensor_detail_information, 78);
        sIntArray.put(R.layout.listitem_sensor_detail_settings_navigation, 79);
        sIntArray.put(R.layout.listitem_sensor_detail_settings_on_off, 80);
        sIntArray.put(R.layout.listitem_sensor_detail_settings_picker, 81);
        sIntArray.put(R.layout.listitem_sensor_detail_title, 82);
        sIntArray.put(R.layout.listitem_timetable, 83);
        sIntArray.put(R.layout.listitem_timetable_detail_entry, 84);
        sIntArray.put(R.layout.listitem_timetable_detail_header, 85);
        sIntArray.put(R.layout.listitem_timetable_detail_mode_selector, 86);
        sIntArray.put(R.layout.listitem_timetable_detail_overview, 87);
        sIntArray.put(R.layout.listitem_timetable_detail_overview_labels, 88);
        sIntArray.put(R.layout.listitem_timetable_settings_switch, 89);
        // The last entry, index 90, is the one case that builds its binding inline rather than
        // through a single constructor call.
        sIntArray.put(R.layout.listitem_weekday, 90);
    }

    /**
     * Overrides the androidx hook through which a mapper names further mappers to be consulted
     * alongside it.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Builds a fresh list on each call holding one newly created base adapters mapper; the
        // capacity of 1 matches that single element.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is required because this class has the same simple name,
        // DataBinderMapperImpl, and an import of it would clash with the class being declared.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Main lookup: returns a new binding for a view inflated from layoutId, returns null when the
     * id is not in LAYOUT_IDS, and throws when the id is known but the view's tag is null or does
     * not match. Trace: layoutId = R.layout.activity_log gives index 8. A tag of
     * "layout/activity_log_0" returns a LogActivityBindingImpl, while a tag of
     * "layout/activity_demo_0" throws IllegalArgumentException reading "The tag for activity_log
     * is invalid. Received: layout/activity_demo_0".
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold, so any layout id missing from
        // the table yields 0 here.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // Only positive indices enter the switch. Since every stored value is in 1..90, this test
        // is the membership check, and a miss skips straight to return null without touching the
        // view at all. A null view is therefore dereferenced only for known ids.
        if (localizedLayoutId > 0) {
            // This reads the plain tag from View.getTag, not a keyed tag. It is read once and
            // reused by both the null check and the case comparison.
            final Object tag = view.getTag();
            // A null tag is rejected for every known layout before the switch, so the per-case
            // string checks never see null. The two failures stay distinguishable:
            // RuntimeException for no tag, IllegalArgumentException for a wrong one.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // There is no default branch. An index with no case falls out of the switch to return
            // null, which can only happen if a put above uses an index missing here.
            switch (localizedLayoutId) {
                case 1: {
                    // Each case calls equals on the string literal rather than on the tag, so the
                    // tag may be any object type; a non-String tag simply fails the comparison and
                    // reaches the throw below.
                    if ("layout/activity_control_unit_details_0".equals(tag)) {
                        // Layout names and binding class names do not line up by wording: index 1,
                        // activity_control_unit_details, builds ToolbarFragmentBindingImpl. To
                        // find a layout's class, look up its case here.
                        return new ToolbarFragmentBindingImpl(bindingComponent, view);
                    }
                    // Reached when the layout id is known but the tag names another layout or
                    // carries another suffix. The message gives the bare layout name, without the
                    // "layout/" prefix and "_0" suffix, plus the received tag, so the mismatch can
                    // be read off the log.
                    throw new IllegalArgumentException("The tag for activity_control_unit_details is invalid. Received: " + tag);
                }
                case 2: {
                    // Index 2, activity_demo, builds MainActivityBinding. This case alone fixes
                    // the pairing; nothing else in this class ties a layout to a class.
                    if ("layout/activity_demo_0".equals(tag)) {
                        return new MainActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_demo is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_detecting_0".equals(tag)) {
                        return new DetectingActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_detecting is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_import_backup_0".equals(tag)) {
                        return new ControlUnitFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_import_backup is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_import_timetable_0".equals(tag)) {
                        return new ContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_import_timetable is invalid. Received: " + tag);
                }
                case 6: {
                    // activity_information at 6 builds OnboardingPagerBinding, while
                    // fragment_information at 32 builds TitleTextBinding. Activity and fragment
                    // layouts sharing a name root are separate entries with separate classes.
                    if ("layout/activity_information_0".equals(tag)) {
                        return new OnboardingPagerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_language_selection_0".equals(tag)) {
                        return new LanguageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/activity_log_0".equals(tag)) {
                        return new LogActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
                }
                case 9: {
                    // Index 9 (activity_luminaire_details) builds NodeDetailsBindingImpl, while
                    // index 45 (fragment_sensor_details) builds NodeDetailsBinding. These are
                    // distinct types, so changing one case leaves the other untouched.
                    if ("layout/activity_luminaire_details_0".equals(tag)) {
                        return new NodeDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_luminaire_details is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/activity_qr_scanner_0".equals(tag)) {
                        return new QrScannerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qr_scanner is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/activity_replace_control_unit_0".equals(tag)) {
                        return new ReplaceButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_replace_control_unit is invalid. Received: " + tag);
                }
                case 12: {
                    // Toolbar binding variants are spread over indices 1, 12, 15 and 18:
                    // ToolbarFragmentBindingImpl, ToolbarFragmentBinding3, ToolbarFragmentBinding
                    // and ToolbarFragmentBinding2. Each layout gets its own exact class, and the
                    // numeric suffixes do not follow the table order.
                    if ("layout/activity_room_details_0".equals(tag)) {
                        return new ToolbarFragmentBinding3(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_room_details is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/activity_room_list_0".equals(tag)) {
                        return new ActivityRoomListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_room_list is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/activity_room_timetable_0".equals(tag)) {
                        return new ToolbarContainerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_room_timetable is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/activity_sensor_details_0".equals(tag)) {
                        return new ToolbarFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sensor_details is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new VersionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/activity_terms_to_start_app_0".equals(tag)) {
                        return new TermsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_terms_to_start_app is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/activity_timetables_0".equals(tag)) {
                        return new ToolbarFragmentBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_timetables is invalid. Received: " + tag);
                }
                case 19: {
                    // Index 19 is the only bottom_sheet_ layout in the table, and its tag still
                    // follows the same "layout/<name>_0" form as the activity layouts.
                    if ("layout/bottom_sheet_replace_control_unit_information_0".equals(tag)) {
                        return new ReplaceStateBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_replace_control_unit_information is invalid. Received: " + tag);
                }
                case 20: {
                    // Indices 20 to 29 are the dialog_ layouts, each with its own class. For
                    // example, index 22 (dialog_delete_timetable_day) builds BottomNavBinding and
                    // index 24 (dialog_loader) builds LoaderBinding2.
                    if ("layout/dialog_create_timetable_0".equals(tag)) {
                        return new TimetableNavBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_create_timetable is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/dialog_delete_device_0".equals(tag)) {
                        return new TimetableNavItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_delete_device is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/dialog_delete_timetable_day_0".equals(tag)) {
                        return new BottomNavBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_delete_timetable_day is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/dialog_firmware_update_0".equals(tag)) {
                        return new ProgressStatusBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_firmware_update is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/dialog_loader_0".equals(tag)) {
                        return new LoaderBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_loader is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/dialog_qr_scanner_device_already_scanned_0".equals(tag)) {
                        return new MainNavBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_qr_scanner_device_already_scanned is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/dialog_time_picker_0".equals(tag)) {
                        return new TimePickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
                }
                case 27: {
                    // Index 27 pairs dialog_timetable_entry with ControlUnitDetailsBinding2, and
                    // index 31 pairs fragment_control_unit_more_menu with
                    // ControlUnitDetailsBinding4. The numeric suffixes in these class names do not
                    // track the table indices.
                    if ("layout/dialog_timetable_entry_0".equals(tag)) {
                        return new ControlUnitDetailsBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_timetable_entry is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/dialog_timetable_save_as_template_0".equals(tag)) {
                        return new TimetableEditorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_timetable_save_as_template is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/dialog_timetable_selector_0".equals(tag)) {
                        return new TimetableListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_timetable_selector is invalid. Received: " + tag);
                }
                case 30: {
                    // Index 30 builds ControlUnitDetailsBindingImpl2, a separate class from
                    // ControlUnitDetailsBindingImpl, which index 51 builds for
                    // listitem_control_unit_detail_attribute.
                    if ("layout/fragment_control_unit_details_0".equals(tag)) {
                        return new ControlUnitDetailsBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_control_unit_details is invalid. Received: " + tag);
                }
                case 31: {
                    if ("layout/fragment_control_unit_more_menu_0".equals(tag)) {
                        return new ControlUnitDetailsBinding4(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_control_unit_more_menu is invalid. Received: " + tag);
                }
                case 32: {
                    if ("layout/fragment_information_0".equals(tag)) {
                        return new TitleTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_information is invalid. Received: " + tag);
                }
                case 33: {
                    // fragment_language_selection at 33 builds VersionBinding2. That is a
                    // different class from VersionBinding at index 16 (activity_splash) and from
                    // LanguageBinding at index 7 (activity_language_selection).
                    if ("layout/fragment_language_selection_0".equals(tag)) {
                        return new VersionBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_language_selection is invalid. Received: " + tag);
                }
                case 34: {
                    // Indices 34 and 35 are neighbours but build MenuListBindingImpl and
                    // AboutBinding respectively. When editing either one, check its own tag
                    // literal rather than relying on the classes of nearby cases.
                    if ("layout/fragment_menu_item_detail_0".equals(tag)) {
                        return new MenuListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menu_item_detail is invalid. Received: " + tag);
                }
                case 35: {
                    if ("layout/fragment_menu_list_0".equals(tag)) {
                        return new AboutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menu_list is invalid. Received: " + tag);
                }
                case 36: {
                    if ("layout/fragment_more_menu_0".equals(tag)) {
                        return new RelativeToolbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more_menu is invalid. Received: " + tag);
                }
                case 37: {
                    if ("layout/fragment_off_mode_rotary_0".equals(tag)) {
                        return new BottomNavListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_off_mode_rotary is invalid. Received: " + tag);
                }
                case 38: {
                    if ("layout/fragment_room_details_create_room_0".equals(tag)) {
                        return new RoomNameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_details_create_room is invalid. Received: " + tag);
                }
                case 39: {
                    if ("layout/fragment_room_details_more_menu_0".equals(tag)) {
                        return new RoomDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_details_more_menu is invalid. Received: " + tag);
                }
                case 40: {
                    // Indices 39 and 40 are neighbouring room-details fragments, but they build
                    // different classes, RoomDetailsBinding and RoomDetailsBindingImpl; only the
                    // exact tag decides which one is built.
                    if ("layout/fragment_room_details_regular_0".equals(tag)) {
                        return new RoomDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_details_regular is invalid. Received: " + tag);
                }
                case 41: {
                    // RoomHeaderBindingImpl here at 41 and RoomHeaderBindingImpl2 at 75
                    // (listitem_room_header) are separate types, each reachable only through its
                    // own layout id and tag.
                    if ("layout/fragment_room_details_unidentified_0".equals(tag)) {
                        return new RoomHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_details_unidentified is invalid. Received: " + tag);
                }
                case 42: {
                    if ("layout/fragment_room_list_0".equals(tag)) {
                        return new NavListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_list is invalid. Received: " + tag);
                }
                case 43: {
                    if ("layout/fragment_room_timetable_detail_0".equals(tag)) {
                        return new TimetableBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_room_timetable_detail is invalid. Received: " + tag);
                }
                case 44: {
                    if ("layout/fragment_sensor_configuration_0".equals(tag)) {
                        return new ToggleNodeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sensor_configuration is invalid. Received: " + tag);
                }
                case 45: {
                    if ("layout/fragment_sensor_details_0".equals(tag)) {
                        return new NodeDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sensor_details is invalid. Received: " + tag);
                }
                case 46: {
                    if ("layout/fragment_timetable_detail_0".equals(tag)) {
                        return new TimetableDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timetable_detail is invalid. Received: " + tag);
                }
                case 47: {
                    if ("layout/fragment_timetable_import_0".equals(tag)) {
                        return new TimetableBackupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timetable_import is invalid. Received: " + tag);
                }
                case 48: {
                    if ("layout/fragment_timetable_list_0".equals(tag)) {
                        return new TimetableListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timetable_list is invalid. Received: " + tag);
                }
                case 49: {
                    // Indices 49 and 50 are the only layouts spelled list_item_ with an
                    // underscore. Their tags keep that spelling, so a tag written as
                    // listitem_import_backup_... fails the comparison and throws.
                    if ("layout/list_item_import_backup_control_unit_0".equals(tag)) {
                        return new ControlUnitItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_import_backup_control_unit is invalid. Received: " + tag);
                }
                case 50: {
                    if ("layout/list_item_import_backup_node_0".equals(tag)) {
                        return new NodeItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_import_backup_node is invalid. Received: " + tag);
                }
                case 51: {
                    if ("layout/listitem_control_unit_detail_attribute_0".equals(tag)) {
                        return new ControlUnitDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_control_unit_detail_attribute is invalid. Received: " + tag);
                }
                case 52: {
                    if ("layout/listitem_control_unit_detail_header_0".equals(tag)) {
                        return new HeaderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_control_unit_detail_header is invalid. Received: " + tag);
                }
                case 53: {
                    if ("layout/listitem_control_unit_detail_title_0".equals(tag)) {
                        return new ControlUnitDetailsItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_control_unit_detail_title is invalid. Received: " + tag);
                }
                case 54: {
                    if ("layout/listitem_language_0".equals(tag)) {
                        return new LanguageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_language is invalid. Received: " + tag);
                }
                case 55: {
                    if ("layout/listitem_log_0".equals(tag)) {
                        return new SingleTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_log is invalid. Received: " + tag);
                }
                case 56: {
                    if ("layout/listitem_luminaire_detail_attribute_0".equals(tag)) {
                        return new LuminaireDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_luminaire_detail_attribute is invalid. Received: " + tag);
                }
                case 57: {
                    if ("layout/listitem_luminaire_detail_header_0".equals(tag)) {
                        return new LuminaireDetailsBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_luminaire_detail_header is invalid. Received: " + tag);
                }
                case 58: {
                    if ("layout/listitem_menu_header_0".equals(tag)) {
                        return new IntegerTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_menu_header is invalid. Received: " + tag);
                }
                case 59: {
                    if ("layout/listitem_menu_item_0".equals(tag)) {
                        return new MenuEntryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_menu_item is invalid. Received: " + tag);
                }
                case 60: {
                    if ("layout/listitem_more_menu_0".equals(tag)) {
                        return new ImageTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_more_menu is invalid. Received: " + tag);
                }
                case 61: {
                    if ("layout/listitem_off_mode_description_0".equals(tag)) {
                        return new LabelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_off_mode_description is invalid. Received: " + tag);
                }
                case 62: {
                    if ("layout/listitem_off_mode_divider_0".equals(tag)) {
                        return new TwoViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_off_mode_divider is invalid. Received: " + tag);
                }
                case 63: {
                    if ("layout/listitem_off_mode_settings_on_off_0".equals(tag)) {
                        return new SwitchTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_off_mode_settings_on_off is invalid. Received: " + tag);
                }
                case 64: {
                    if ("layout/listitem_off_mode_title_0".equals(tag)) {
                        return new ImageTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_off_mode_title is invalid. Received: " + tag);
                }
                case 65: {
                    if ("layout/listitem_replace_control_unit_information_0".equals(tag)) {
                        return new RoomStepBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_replace_control_unit_information is invalid. Received: " + tag);
                }
                case 66: {
                    if ("layout/listitem_room_archived_room_0".equals(tag)) {
                        return new RoomSummaryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_archived_room is invalid. Received: " + tag);
                }
                case 67: {
                    if ("layout/listitem_room_detail_create_room_control_unit_0".equals(tag)) {
                        return new DeviceItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_create_room_control_unit is invalid. Received: " + tag);
                }
                case 68: {
                    if ("layout/listitem_room_detail_create_room_header_0".equals(tag)) {
                        return new HeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_create_room_header is invalid. Received: " + tag);
                }
                case 69: {
                    if ("layout/listitem_room_detail_create_room_luminaire_0".equals(tag)) {
                        return new LuminaireStatusBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_create_room_luminaire is invalid. Received: " + tag);
                }
                case 70: {
                    if ("layout/listitem_room_detail_create_room_sensor_0".equals(tag)) {
                        return new SensorStatusBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_create_room_sensor is invalid. Received: " + tag);
                }
                case 71: {
                    if ("layout/listitem_room_detail_regular_room_control_unit_0".equals(tag)) {
                        return new RoomDetailsRegularRoomItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_regular_room_control_unit is invalid. Received: " + tag);
                }
                case 72: {
                    if ("layout/listitem_room_detail_regular_room_header_0".equals(tag)) {
                        return new RoomAttributeHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_regular_room_header is invalid. Received: " + tag);
                }
                case 73: {
                    // The tag literal must match the layout file's name letter for letter.
                    // Renaming a layout means changing its R.layout key above, this literal and
                    // the message together, since nothing derives one from another.
                    if ("layout/listitem_room_detail_regular_room_luminare_0".equals(tag)) {
                        return new LuminaireItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_regular_room_luminare is invalid. Received: " + tag);
                }
                case 74: {
                    // SensorItemBinding at 74, SensorItemBindingImpl at 78 and
                    // SensorItemBindingImpl2 at 82 are three separate classes for three different
                    // sensor rows.
                    if ("layout/listitem_room_detail_regular_room_sensor_0".equals(tag)) {
                        return new SensorItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_detail_regular_room_sensor is invalid. Received: " + tag);
                }
                case 75: {
                    if ("layout/listitem_room_header_0".equals(tag)) {
                        return new RoomHeaderBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_header is invalid. Received: " + tag);
                }
                case 76: {
                    if ("layout/listitem_room_simple_room_0".equals(tag)) {
                        return new ListitemRoomSimpleRoomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_room_simple_room is invalid. Received: " + tag);
                }
                case 77: {
                    if ("layout/listitem_sensor_detail_header_0".equals(tag)) {
                        return new HeaderNameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_header is invalid. Received: " + tag);
                }
                case 78: {
                    if ("layout/listitem_sensor_detail_information_0".equals(tag)) {
                        return new SensorItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_information is invalid. Received: " + tag);
                }
                case 79: {
                    // The sensor settings rows at 79 to 81 build SensorSettingsItemBinding,
                    // SensorSwitchBindingImpl and SensorSettingsBinding2, while the off-mode
                    // on/off row at 63 uses SwitchTextBinding instead.
                    if ("layout/listitem_sensor_detail_settings_navigation_0".equals(tag)) {
                        return new SensorSettingsItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_settings_navigation is invalid. Received: " + tag);
                }
                case 80: {
                    if ("layout/listitem_sensor_detail_settings_on_off_0".equals(tag)) {
                        return new SensorSwitchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_settings_on_off is invalid. Received: " + tag);
                }
                case 81: {
                    if ("layout/listitem_sensor_detail_settings_picker_0".equals(tag)) {
                        return new SensorSettingsBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_settings_picker is invalid. Received: " + tag);
                }
                case 82: {
                    if ("layout/listitem_sensor_detail_title_0".equals(tag)) {
                        return new SensorItemBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_sensor_detail_title is invalid. Received: " + tag);
                }
                case 83: {
                    // Index 83 (listitem_timetable) builds TimetableBinding3, whereas index 43
                    // builds TimetableBinding, and indices 48 and 29 build TimetableListBinding
                    // and TimetableListBindingImpl.
                    if ("layout/listitem_timetable_0".equals(tag)) {
                        return new TimetableBinding3(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable is invalid. Received: " + tag);
                }
                case 84: {
                    if ("layout/listitem_timetable_detail_entry_0".equals(tag)) {
                        return new TimetableEntryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_detail_entry is invalid. Received: " + tag);
                }
                case 85: {
                    // The timetable detail header row at 85 builds WeekdayItemBindingImpl, a
                    // different type from the WeekdayCheckBoxBinding built at index 90.
                    if ("layout/listitem_timetable_detail_header_0".equals(tag)) {
                        return new WeekdayItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_detail_header is invalid. Received: " + tag);
                }
                case 86: {
                    // Index 86 builds RadioGroupBindingImpl. Like every case except 90, it calls a
                    // constructor with just the component and the view and returns the new object
                    // directly.
                    if ("layout/listitem_timetable_detail_mode_selector_0".equals(tag)) {
                        return new RadioGroupBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_detail_mode_selector is invalid. Received: " + tag);
                }
                case 87: {
                    if ("layout/listitem_timetable_detail_overview_0".equals(tag)) {
                        return new DetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_detail_overview is invalid. Received: " + tag);
                }
                case 88: {
                    if ("layout/listitem_timetable_detail_overview_labels_0".equals(tag)) {
                        return new ModeLabelsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_detail_overview_labels is invalid. Received: " + tag);
                }
                case 89: {
                    if ("layout/listitem_timetable_settings_switch_0".equals(tag)) {
                        return new TimetableSwitchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_timetable_settings_switch is invalid. Received: " + tag);
                }
                // Unlike every other case, this one does more than call a constructor: it builds
                // the binding, sets its fields and calls l() before returning.
                case 90: {
                    // The tag is checked before any setup, so a mismatched view has none of its
                    // tags changed when the exception below is thrown.
                    if ("layout/listitem_weekday_0".equals(tag)) {
                        // The weekday item's root view is its checkbox; the binding is wired up and rebound here
                        WeekdayCheckBoxBinding binding = new WeekdayCheckBoxBinding(bindingComponent, view,
                                (BioluxCheckBox) ViewDataBinding.h(view, 1, null)[0]);
                        // The listener is constructed with the binding itself, so it holds a
                        // reference back to it. It is assigned before l() is called, so the field
                        // is already set by then.
                        binding.checkedChangeListener = new CheckedChangeListener(binding);
                        // -1L sets all 64 bits of dirtyFlags. It is overwritten with 8L inside the
                        // synchronized block a few lines below, before l() is called, so the
                        // all-ones value is not what l() sees.
                        binding.dirtyFlags = -1L;
                        // Clears the checkbox's plain tag. If the checkbox is the same object as
                        // view, this also clears the tag matched just before; View keeps keyed
                        // tags apart from the plain tag, so the keyed tag set next is unaffected.
                        binding.checkBox.setTag(null);
                        // Stores the binding on the view under the numeric key given, through
                        // View.setTag(int, Object), which is separate from getTag(). Code holding
                        // only the view can fetch the binding with getTag using that same key.
                        view.setTag(2131296479, binding);
                        // The dirtyFlags write happens while holding the binding's monitor, so
                        // other code that synchronizes on the binding before reading the flags
                        // sees 8L.
                        synchronized (binding) {
                            // 8L is binary 1000, with bit 3 alone set, and it replaces the
                            // all-ones value written earlier.
                            binding.dirtyFlags = 8L;
                        }
                        // Called only after the listener, the cleared checkbox tag, the keyed view
                        // tag and the flags are all in place.
                        binding.l();
                        // The object returned is the same one stored under the keyed tag on the
                        // view, so both references point at one binding.
                        return binding;
                    }
                    // Same failure form as the other cases; none of the weekday setup above runs
                    // for a rejected tag.
                    throw new IllegalArgumentException("The tag for listitem_weekday is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is absent from LAYOUT_IDS, or when an index has no case.
        // Every matching case returns, and every mismatched or null tag throws, before this line.
        return null;
    }

    /**
     * Overload for a layout whose binding spans several root views. It returns null for an empty
     * array, throws RuntimeException when the id is known and the first view has no tag, and
     * otherwise returns null, because no branch here constructs a binding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The empty-array test comes before the table lookup, so an empty array never throws, even
        // for a known layout id; a null array throws NullPointerException on length.
        if (views.length == 0) {
            return null;
        }
        // Same lookup as the single-view method: 0 means the id is absent from the table.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only views[0] is examined; the tags of the remaining views are never read.
            final Object tag = views[0].getTag();
            // This is the only check this overload makes. A non-null tag of any value passes and
            // falls through to the null return.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, for known and unknown layout ids alike.
        return null;
    }
}
