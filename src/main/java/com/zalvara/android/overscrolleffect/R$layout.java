/*
 * Holds integer handles for layout resources, which code passes to Android calls such as
 * LayoutInflater.inflate or Activity.setContentView to load the matching layout at run time. The
 * fields share no mutable state and need no call order. Each field is a static final int, so Java
 * inlines its value into every class that reads it, and a changed value reaches those callers only
 * once they are rebuilt.
 */
package com.zalvara.android.overscrolleffect;

/**
 * Final with a private constructor, so the class serves only as a namespace for its constants and
 * can never be instantiated or subclassed.
 */
public final class R$layout {
    /**
     * Every value in this class starts with 0x7f0d and each field holds a different value, so no
     * two layouts share a handle.
     */
    public static final int abc_action_bar_title_item = 0x7f0d0001;
    public static final int abc_action_bar_up_container = 0x7f0d0002;
    public static final int abc_action_menu_item_layout = 0x7f0d0003;
    public static final int abc_action_menu_layout = 0x7f0d0004;
    public static final int abc_action_mode_bar = 0x7f0d0005;
    public static final int abc_action_mode_close_item_material = 0x7f0d0006;
    public static final int abc_activity_chooser_view = 0x7f0d0007;
    public static final int abc_activity_chooser_view_list_item = 0x7f0d0008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0d0009;
    public static final int abc_alert_dialog_material = 0x7f0d000a;
    public static final int abc_alert_dialog_title_material = 0x7f0d000b;
    public static final int abc_cascading_menu_item_layout = 0x7f0d000c;
    public static final int abc_dialog_title_material = 0x7f0d000d;
    public static final int abc_expanded_menu_layout = 0x7f0d000e;
    public static final int abc_list_menu_item_checkbox = 0x7f0d000f;
    public static final int abc_list_menu_item_icon = 0x7f0d0010;
    public static final int abc_list_menu_item_layout = 0x7f0d0011;
    public static final int abc_list_menu_item_radio = 0x7f0d0012;
    public static final int abc_popup_menu_header_item_layout = 0x7f0d0013;
    public static final int abc_popup_menu_item_layout = 0x7f0d0014;
    public static final int abc_screen_content_include = 0x7f0d0015;
    public static final int abc_screen_simple = 0x7f0d0016;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0017;
    public static final int abc_screen_toolbar = 0x7f0d0018;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0019;
    public static final int abc_search_view = 0x7f0d001a;
    public static final int abc_select_dialog_material = 0x7f0d001b;
    public static final int abc_tooltip = 0x7f0d001c;
    /**
     * custom_dialog and the entries after it lack the abc_ prefix and sit above the contiguous
     * abc_ run, which ends at 0x7f0d001c.
     */
    public static final int custom_dialog = 0x7f0d00d0;
    public static final int notification_action = 0x7f0d0415;
    public static final int notification_action_tombstone = 0x7f0d0416;
    public static final int notification_template_custom_big = 0x7f0d041d;
    public static final int notification_template_icon_group = 0x7f0d041e;
    public static final int notification_template_part_chronometer = 0x7f0d0422;
    public static final int notification_template_part_time = 0x7f0d0423;
    public static final int select_dialog_item_material = 0x7f0d0488;
    public static final int select_dialog_multichoice_material = 0x7f0d0489;
    public static final int select_dialog_singlechoice_material = 0x7f0d048a;
    public static final int support_simple_spinner_dropdown_item = 0x7f0d04a9;

    /**
     * Never called; it exists only to replace the default public constructor so that no instance
     * can be made.
     */
    private R$layout() {}
}
