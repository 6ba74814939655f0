/*
 * Holds a fixed table of named int constants with no methods and no mutable state; code reads a
 * field such as abc_vector_test or view by name instead of writing the bare number. Every field is
 * a compile-time constant, so Java copies its value into each place that reads it, and a changed
 * value here reaches that code only after it is recompiled. Because they are constants, these
 * fields can also serve as case labels in a switch. Values rise strictly from the first field to
 * the last and no two fields share a value.
 */
package app.res.ids;

/**
 * Final, so it cannot be subclassed, and all fields are static. The smallest value here,
 * 2131165204, is above the largest in AnimationIds, 2130772018, so an id from one class never
 * equals an id from the other and both sets can appear as case labels in one switch without a
 * duplicate-label error.
 */
public final class DrawableIds {
    /**
     * This entry starts an unbroken run of 86 fields ending at abc_vector_test, using every value
     * from 2131165204 to 2131165289 in order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165204;
    public static final int abc_action_bar_item_background_material = 2131165205;
    public static final int abc_btn_borderless_material = 2131165206;
    public static final int abc_btn_check_material = 2131165207;
    public static final int abc_btn_check_material_anim = 2131165208;
    /**
     * The suffixes 000 and 015 in these two names are not offsets: the fields hold 2131165209 and
     * 2131165210, exactly one apart.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165209;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165210;
    public static final int abc_btn_colored_material = 2131165211;
    public static final int abc_btn_default_mtrl_shape = 2131165212;
    public static final int abc_btn_radio_material = 2131165213;
    public static final int abc_btn_radio_material_anim = 2131165214;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165215;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165216;
    /**
     * Likewise the suffixes 00001 and 00012 do not track the values, which are the adjacent
     * 2131165217 and 2131165218.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165217;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165218;
    public static final int abc_cab_background_internal_bg = 2131165219;
    public static final int abc_cab_background_top_material = 2131165220;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165221;
    public static final int abc_control_background_material = 2131165222;
    public static final int abc_dialog_material_background = 2131165223;
    public static final int abc_edit_text_material = 2131165224;
    public static final int abc_ic_ab_back_material = 2131165225;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165226;
    public static final int abc_ic_clear_material = 2131165227;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165228;
    public static final int abc_ic_go_search_api_material = 2131165229;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165230;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165231;
    public static final int abc_ic_menu_overflow_material = 2131165232;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165233;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165234;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165235;
    public static final int abc_ic_search_api_material = 2131165236;
    public static final int abc_ic_star_black_16dp = 2131165237;
    public static final int abc_ic_star_black_36dp = 2131165238;
    public static final int abc_ic_star_black_48dp = 2131165239;
    public static final int abc_ic_star_half_black_16dp = 2131165240;
    public static final int abc_ic_star_half_black_36dp = 2131165241;
    public static final int abc_ic_star_half_black_48dp = 2131165242;
    public static final int abc_ic_voice_search_api_material = 2131165243;
    public static final int abc_item_background_holo_dark = 2131165244;
    public static final int abc_item_background_holo_light = 2131165245;
    public static final int abc_list_divider_material = 2131165246;
    public static final int abc_list_divider_mtrl_alpha = 2131165247;
    public static final int abc_list_focused_holo = 2131165248;
    public static final int abc_list_longpressed_holo = 2131165249;
    public static final int abc_list_pressed_holo_dark = 2131165250;
    public static final int abc_list_pressed_holo_light = 2131165251;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165252;
    public static final int abc_list_selector_background_transition_holo_light = 2131165253;
    public static final int abc_list_selector_disabled_holo_dark = 2131165254;
    public static final int abc_list_selector_disabled_holo_light = 2131165255;
    public static final int abc_list_selector_holo_dark = 2131165256;
    public static final int abc_list_selector_holo_light = 2131165257;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165258;
    public static final int abc_popup_background_mtrl_mult = 2131165259;
    public static final int abc_ratingbar_indicator_material = 2131165260;
    public static final int abc_ratingbar_material = 2131165261;
    public static final int abc_ratingbar_small_material = 2131165262;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165263;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165264;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165265;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165266;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165267;
    public static final int abc_seekbar_thumb_material = 2131165268;
    public static final int abc_seekbar_tick_mark_material = 2131165269;
    public static final int abc_seekbar_track_material = 2131165270;
    public static final int abc_spinner_mtrl_am_alpha = 2131165271;
    public static final int abc_spinner_textfield_background_material = 2131165272;
    public static final int abc_switch_thumb_material = 2131165273;
    public static final int abc_switch_track_mtrl_alpha = 2131165274;
    public static final int abc_tab_indicator_material = 2131165275;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165276;
    public static final int abc_text_cursor_material = 2131165277;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165278;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165279;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165280;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165281;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165282;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165283;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165284;
    public static final int abc_textfield_default_mtrl_alpha = 2131165285;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165286;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165287;
    public static final int abc_textfield_search_material = 2131165288;
    public static final int abc_vector_test = 2131165289;
    /**
     * After abc_vector_test at 2131165289 the next value is 2131165298, a jump of nine, and from
     * here on gaps are common, so neighbouring names do not imply neighbouring values.
     */
    public static final int all_off = 2131165298;
    public static final int arrow_down = 2131165300;
    public static final int auto = 2131165307;
    public static final int avd_hide_password = 2131165309;
    public static final int avd_show_password = 2131165310;
    /**
     * These four fields use 2131165384 to 2131165387 and the four btn_radio fields below use
     * 2131165392 to 2131165395; no field here holds any value from 2131165388 to 2131165391.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165384;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165385;
    public static final int btn_checkbox_unchecked_mtrl = 2131165386;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165387;
    public static final int btn_radio_off_mtrl = 2131165392;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165393;
    public static final int btn_radio_on_mtrl = 2131165394;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165395;
    public static final int button_bg = 2131165398;
    /**
     * Follows button_bg at 2131165398 with a jump of 58, and the six design_ fields after it take
     * the consecutive values 2131165462 to 2131165467.
     */
    public static final int copy = 2131165456;
    public static final int design_bottom_navigation_item_background = 2131165462;
    public static final int design_fab_background = 2131165463;
    public static final int design_ic_visibility = 2131165464;
    public static final int design_ic_visibility_off = 2131165465;
    public static final int design_password_eye = 2131165466;
    public static final int design_snackbar_background = 2131165467;
    public static final int edit_bg = 2131165475;
    /**
     * The ic_ fields are widely spaced: this one holds 2131165662 and ic_clear_black_24dp holds
     * 2131165669, seven higher, while the two keyboard arrows differ by three and the two menu
     * arrows by one.
     */
    public static final int ic_calendar_black_24dp = 2131165662;
    public static final int ic_clear_black_24dp = 2131165669;
    public static final int ic_edit_black_24dp = 2131165686;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165756;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165759;
    public static final int ic_menu_arrow_down_black_24dp = 2131165770;
    public static final int ic_menu_arrow_up_black_24dp = 2131165771;
    /**
     * These four fields take the consecutive values 2131165776 to 2131165779.
     */
    public static final int ic_mtrl_checked_circle = 2131165776;
    public static final int ic_mtrl_chip_checked_black = 2131165777;
    public static final int ic_mtrl_chip_checked_circle = 2131165778;
    public static final int ic_mtrl_chip_close_circle = 2131165779;
    /**
     * The names kvc, log and manual are used exactly as they stand; their values 2131165882,
     * 2131165888 and 2131165890 are not consecutive.
     */
    public static final int kvc = 2131165882;
    public static final int log = 2131165888;
    public static final int manual = 2131165890;
    /**
     * The nine mtrl_ fields from here use 2131165910 to 2131165918 in order; navigation_empty_icon
     * then skips 2131165919 and holds 2131165920.
     */
    public static final int mtrl_dialog_background = 2131165910;
    public static final int mtrl_dropdown_arrow = 2131165911;
    public static final int mtrl_ic_arrow_drop_down = 2131165912;
    public static final int mtrl_ic_arrow_drop_up = 2131165913;
    public static final int mtrl_ic_cancel = 2131165914;
    public static final int mtrl_ic_error = 2131165915;
    public static final int mtrl_popupmenu_background = 2131165916;
    public static final int mtrl_popupmenu_background_dark = 2131165917;
    public static final int mtrl_tabs_default_indicator = 2131165918;
    public static final int navigation_empty_icon = 2131165920;
    /**
     * The notification fields run consecutively from 2131165938 to 2131165945, then jump to
     * 2131165948 and again to the run 2131165953 to 2131165956.
     */
    public static final int notification = 2131165938;
    public static final int notification_action_background = 2131165939;
    public static final int notification_bg = 2131165940;
    public static final int notification_bg_low = 2131165941;
    public static final int notification_bg_low_normal = 2131165942;
    public static final int notification_bg_low_pressed = 2131165943;
    public static final int notification_bg_normal = 2131165944;
    public static final int notification_bg_normal_pressed = 2131165945;
    public static final int notification_icon_background = 2131165948;
    public static final int notification_template_icon_bg = 2131165953;
    public static final int notification_template_icon_low_bg = 2131165954;
    public static final int notification_tile_bg = 2131165955;
    public static final int notify_panel_notification_icon_bg = 2131165956;
    /**
     * Holds 2131166087, a jump of 131 over the previous field; select_off and select_on just after
     * it are one apart, at 2131166090 and 2131166091.
     */
    public static final int screen_shot = 2131166087;
    public static final int select_off = 2131166090;
    public static final int select_on = 2131166091;
    public static final int spinner_bg = 2131166215;
    /**
     * This entry and the five after it, ending at test_custom_background, occupy the six
     * consecutive values 2131166285 to 2131166290.
     */
    public static final int switch_bg = 2131166285;
    public static final int switch_off = 2131166286;
    public static final int switch_on = 2131166287;
    public static final int tb_off = 2131166288;
    public static final int tb_on = 2131166289;
    public static final int test_custom_background = 2131166290;
    /**
     * The two tooltip frames hold the adjacent values 2131166299 and 2131166300.
     */
    public static final int tooltip_frame_dark = 2131166299;
    public static final int tooltip_frame_light = 2131166300;
    public static final int transparent = 2131166307;
    /**
     * The largest value in the class, so every field here lies between 2131165204 and 2131166345
     * inclusive.
     */
    public static final int view = 2131166345;

}
