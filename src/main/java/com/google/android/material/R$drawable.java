/*
 * Holds int identifiers for drawable resources, one public static final constant per drawable,
 * named after that drawable. Reading down the file, the numbers rise with the names in
 * alphabetical order but skip values in several places, so an identifier must always be taken from
 * its own constant and never computed from a neighbour. Every field is a compile-time constant, so
 * javac copies the number into each class that reads it; a class compiled against an older copy
 * keeps the old number until it is recompiled. There is no state, no method to call and no
 * instance to create.
 */
package com.google.android.material;

/**
 * Final, with only static fields and a private constructor, so it serves purely as a namespace for
 * the constants below.
 */
public final class R$drawable {
  /**
   * Lowest value in the file, 2131230811; each later constant is larger, which lets a reader spot
   * a misplaced or duplicated entry by checking that the order still rises.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230811;
  
  public static final int abc_action_bar_item_background_material = 2131230812;
  
  public static final int abc_btn_borderless_material = 2131230813;
  
  public static final int abc_btn_check_material = 2131230814;
  
  /**
   * The _anim variant follows its base name and takes the next number, 2131230815 after
   * 2131230814, keeping the rising order intact.
   */
  public static final int abc_btn_check_material_anim = 2131230815;
  
  /**
   * These two share a prefix and differ only in the numeric suffix; treat the suffix as part of
   * the name, not as a value to compute with.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230816;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230817;
  
  public static final int abc_btn_colored_material = 2131230818;
  
  public static final int abc_btn_default_mtrl_shape = 2131230819;
  
  public static final int abc_btn_radio_material = 2131230820;
  
  public static final int abc_btn_radio_material_anim = 2131230821;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230822;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230823;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230824;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230825;
  
  public static final int abc_cab_background_internal_bg = 2131230826;
  
  public static final int abc_cab_background_top_material = 2131230827;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230828;
  
  public static final int abc_control_background_material = 2131230829;
  
  public static final int abc_dialog_material_background = 2131230830;
  
  public static final int abc_edit_text_material = 2131230831;
  
  public static final int abc_ic_ab_back_material = 2131230832;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230833;
  
  public static final int abc_ic_clear_material = 2131230834;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230835;
  
  public static final int abc_ic_go_search_api_material = 2131230836;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230837;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230838;
  
  public static final int abc_ic_menu_overflow_material = 2131230839;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230840;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230841;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230842;
  
  public static final int abc_ic_search_api_material = 2131230843;
  
  public static final int abc_ic_voice_search_api_material = 2131230844;
  
  public static final int abc_item_background_holo_dark = 2131230845;
  
  public static final int abc_item_background_holo_light = 2131230846;
  
  public static final int abc_list_divider_material = 2131230847;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230848;
  
  public static final int abc_list_focused_holo = 2131230849;
  
  public static final int abc_list_longpressed_holo = 2131230850;
  
  public static final int abc_list_pressed_holo_dark = 2131230851;
  
  public static final int abc_list_pressed_holo_light = 2131230852;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230853;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230854;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230855;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230856;
  
  public static final int abc_list_selector_holo_dark = 2131230857;
  
  public static final int abc_list_selector_holo_light = 2131230858;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230859;
  
  public static final int abc_popup_background_mtrl_mult = 2131230860;
  
  public static final int abc_ratingbar_indicator_material = 2131230861;
  
  public static final int abc_ratingbar_material = 2131230862;
  
  public static final int abc_ratingbar_small_material = 2131230863;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230864;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230865;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230866;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230867;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230868;
  
  public static final int abc_seekbar_thumb_material = 2131230869;
  
  public static final int abc_seekbar_tick_mark_material = 2131230870;
  
  public static final int abc_seekbar_track_material = 2131230871;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230872;
  
  public static final int abc_spinner_textfield_background_material = 2131230873;
  
  /**
   * The sequence skips here: the previous constant is 2131230873 and this one is 2131230876, so
   * adding one to abc_spinner_textfield_background_material gives 2131230874, which no constant in
   * this file names.
   */
  public static final int abc_switch_thumb_material = 2131230876;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230877;
  
  public static final int abc_tab_indicator_material = 2131230878;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230879;
  
  public static final int abc_text_cursor_material = 2131230880;
  
  /**
   * Another skip, from 2131230880 to 2131230884, so three numbers in between have no name in this
   * file.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230884;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230885;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230886;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230887;
  
  public static final int abc_textfield_search_material = 2131230888;
  
  public static final int abc_vector_test = 2131230889;
  
  /**
   * Jumps from 2131230889 to 2131230940; the abc_ run ends here and the two avd_ constants take
   * consecutive numbers.
   */
  public static final int avd_hide_password = 2131230940;
  
  public static final int avd_show_password = 2131230941;
  
  /**
   * The btn_ checkbox constants run 2131231052 to 2131231055, and the radio constants continue
   * straight on to 2131231059, with no skip between the groups.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231052;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231053;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131231054;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231055;
  
  public static final int btn_radio_off_mtrl = 2131231056;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231057;
  
  public static final int btn_radio_on_mtrl = 2131231058;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231059;
  
  /**
   * The design_ constants are five consecutive numbers, 2131231288 through 2131231292.
   */
  public static final int design_fab_background = 2131231288;
  
  public static final int design_ic_visibility = 2131231289;
  
  public static final int design_ic_visibility_off = 2131231290;
  
  public static final int design_password_eye = 2131231291;
  
  public static final int design_snackbar_background = 2131231292;
  
  /**
   * These two ic_ constants are far apart, 2131231512 and 2131231651, even though no other
   * constant lies between them here.
   */
  public static final int ic_clock_black_24dp = 2131231512;
  
  public static final int ic_keyboard_black_24dp = 2131231651;
  
  /**
   * The ic_mtrl_ constants take four consecutive numbers, 2131231701 to 2131231704.
   */
  public static final int ic_mtrl_checked_circle = 2131231701;
  
  public static final int ic_mtrl_chip_checked_black = 2131231702;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231703;
  
  public static final int ic_mtrl_chip_close_circle = 2131231704;
  
  /**
   * The material_ constants run without a skip from 2131232092 to 2131232101, ten values for ten
   * names.
   */
  public static final int material_cursor_drawable = 2131232092;
  
  public static final int material_ic_calendar_black_24dp = 2131232093;
  
  public static final int material_ic_clear_black_24dp = 2131232094;
  
  public static final int material_ic_edit_black_24dp = 2131232095;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232096;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232097;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232098;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232099;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131232100;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131232101;
  
  /**
   * The mtrl_ run covers 2131232129 to 2131232138, again one number per name.
   */
  public static final int mtrl_dialog_background = 2131232129;
  
  public static final int mtrl_dropdown_arrow = 2131232130;
  
  public static final int mtrl_ic_arrow_drop_down = 2131232131;
  
  public static final int mtrl_ic_arrow_drop_up = 2131232132;
  
  public static final int mtrl_ic_cancel = 2131232133;
  
  public static final int mtrl_ic_error = 2131232134;
  
  public static final int mtrl_navigation_bar_item_background = 2131232135;
  
  public static final int mtrl_popupmenu_background = 2131232136;
  
  public static final int mtrl_popupmenu_background_dark = 2131232137;
  
  public static final int mtrl_tabs_default_indicator = 2131232138;
  
  public static final int navigation_empty_icon = 2131232160;
  
  /**
   * The notification_ run takes 2131232168 to 2131232178, and notify_panel_notification_icon_bg
   * continues at 2131232179 because its name sorts after all of them.
   */
  public static final int notification_action_background = 2131232168;
  
  public static final int notification_bg = 2131232169;
  
  public static final int notification_bg_low = 2131232170;
  
  public static final int notification_bg_low_normal = 2131232171;
  
  public static final int notification_bg_low_pressed = 2131232172;
  
  public static final int notification_bg_normal = 2131232173;
  
  public static final int notification_bg_normal_pressed = 2131232174;
  
  public static final int notification_icon_background = 2131232175;
  
  public static final int notification_template_icon_bg = 2131232176;
  
  public static final int notification_template_icon_low_bg = 2131232177;
  
  public static final int notification_tile_bg = 2131232178;
  
  public static final int notify_panel_notification_icon_bg = 2131232179;
  
  /**
   * Stands alone at 2131232564, well above the value before it.
   */
  public static final int test_custom_background = 2131232564;
  
  /**
   * The two tooltip_ constants are the last and highest values, 2131232597 and 2131232598.
   */
  public static final int tooltip_frame_dark = 2131232597;
  
  public static final int tooltip_frame_light = 2131232598;
  
  /**
   * Private and empty, so no code outside this class can create an instance; all use goes through
   * the static fields.
   */
  private R$drawable() {}
}
