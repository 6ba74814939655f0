/*
 * Holds a flat table of named int constants, one per drawable name, so that other code can refer
 * to each value by its field name instead of by a raw number. The class has no methods and no
 * state beyond these fields, so there is no call order to keep. Every field is a static final int
 * set from a literal, which makes each one a compile-time constant. Java copies such constants
 * into every class that reads them when that class is compiled, so a changed value here reaches a
 * caller only after the caller is recompiled as well. The fields are listed in ascending name
 * order and their values rise strictly from top to bottom, so no two shown fields share a value,
 * and any of them can serve as a distinct case label in a switch.
 */
package app.drawables;

/**
 * Final, so no subclass can add or shadow constants. Callers reach the values statically, as in
 * DrawableIds.app_icon, without needing an instance.
 */
public final class DrawableIds {

    /**
     * This is the lowest value in the table. The abc_ run that follows rises by exactly one per
     * line up to abc_vector_test at 2131165289, which makes 86 entries in all (2131165289 -
     * 2131165204 + 1 = 86). Inside this run, adjacent names happen to differ by one, but that
     * holds only here and in the other unbroken runs noted below.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165204;
    public static final int abc_action_bar_item_background_material = 2131165205;
    public static final int abc_btn_borderless_material = 2131165206;
    public static final int abc_btn_check_material = 2131165207;
    public static final int abc_btn_check_material_anim = 2131165208;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165209;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165210;
    public static final int abc_btn_colored_material = 2131165211;
    public static final int abc_btn_default_mtrl_shape = 2131165212;
    public static final int abc_btn_radio_material = 2131165213;
    public static final int abc_btn_radio_material_anim = 2131165214;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165215;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165216;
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
     * Numbering jumps here from 2131165289 to 2131165293, so 2131165290 through 2131165292 belong
     * to no field in this table. Code must read each id from its own field and never compute one
     * from a neighbour by adding an offset.
     */
    public static final int alert_dialog_full_bg = 2131165293;
    /**
     * This value skips five more numbers after alert_dialog_full_bg (2131165294 to 2131165298),
     * and avd_hide_password then skips nine. Gaps of any size can appear between consecutive
     * fields.
     */
    public static final int app_icon = 2131165299;
    public static final int avd_hide_password = 2131165309;
    public static final int avd_show_password = 2131165310;
    /**
     * The next field, btn_checkbox_checked_mtrl at 2131165384, sits 50 above this one. A range
     * check such as "between bg_join_button and btn_checkbox_checked_mtrl" would therefore also
     * match 49 values with no field here.
     */
    public static final int bg_join_button = 2131165334;
    public static final int btn_checkbox_checked_mtrl = 2131165384;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165385;
    public static final int btn_checkbox_unchecked_mtrl = 2131165386;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165387;
    /**
     * This entry skips 2131165388, which lies between
     * btn_checkbox_unchecked_to_checked_mtrl_animation (2131165387) and this field, so the btn_
     * entries do not form one unbroken run either.
     */
    public static final int btn_dialog = 2131165389;
    public static final int btn_dialog_normal = 2131165390;
    public static final int btn_dialog_pressed = 2131165391;
    public static final int btn_radio_off_mtrl = 2131165392;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165393;
    public static final int btn_radio_on_mtrl = 2131165394;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165395;
    /**
     * The 18 common_google_signin_ entries that follow are consecutive, from 2131165438 to
     * 2131165455 (2131165455 - 2131165438 + 1 = 18), with light and dark variants interleaved in
     * name order rather than grouped by theme.
     */
    public static final int common_full_open_on_phone = 2131165437;
    public static final int common_google_signin_btn_icon_dark = 2131165438;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165439;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165440;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165441;
    public static final int common_google_signin_btn_icon_disabled = 2131165442;
    public static final int common_google_signin_btn_icon_light = 2131165443;
    public static final int common_google_signin_btn_icon_light_focused = 2131165444;
    public static final int common_google_signin_btn_icon_light_normal = 2131165445;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165446;
    public static final int common_google_signin_btn_text_dark = 2131165447;
    public static final int common_google_signin_btn_text_dark_focused = 2131165448;
    public static final int common_google_signin_btn_text_dark_normal = 2131165449;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165450;
    public static final int common_google_signin_btn_text_disabled = 2131165451;
    public static final int common_google_signin_btn_text_light = 2131165452;
    public static final int common_google_signin_btn_text_light_focused = 2131165453;
    public static final int common_google_signin_btn_text_light_normal = 2131165454;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165455;
    /**
     * The six design_ entries run without gaps from 2131165462 to 2131165467, and edit_text_bg
     * then jumps to 2131165476.
     */
    public static final int design_bottom_navigation_item_background = 2131165462;
    public static final int design_fab_background = 2131165463;
    public static final int design_ic_visibility = 2131165464;
    public static final int design_ic_visibility_off = 2131165465;
    public static final int design_password_eye = 2131165466;
    public static final int design_snackbar_background = 2131165467;
    public static final int edit_text_bg = 2131165476;
    /**
     * The flag_ run from 2131165530 to 2131165612 has no gaps, with 83 values on 83 lines. Most
     * country entries pair a plain name with a _round name one higher, for example flag_algeria at
     * 2131165530 and flag_algeria_round at 2131165531. The two exceptions are noted below, so code
     * must not assume that this pairing holds everywhere.
     */
    public static final int flag_algeria = 2131165530;
    public static final int flag_algeria_round = 2131165531;
    public static final int flag_benin = 2131165532;
    public static final int flag_benin_round = 2131165533;
    public static final int flag_burkina_faso = 2131165534;
    public static final int flag_burkina_faso_round = 2131165535;
    public static final int flag_burundi = 2131165536;
    public static final int flag_burundi_round = 2131165537;
    public static final int flag_cameroon = 2131165538;
    public static final int flag_cameroon_round = 2131165539;
    public static final int flag_chad = 2131165540;
    public static final int flag_chad_round = 2131165541;
    public static final int flag_cote_divoire = 2131165542;
    public static final int flag_cote_divoire_round = 2131165543;
    public static final int flag_djibouti = 2131165544;
    public static final int flag_djibouti_round = 2131165545;
    /**
     * Here the pair is reversed and uses two different stems. flag_dr_congo_round (2131165546)
     * comes before flag_drcongo (2131165547) because '_' sorts before 'c'. Adding one to the plain
     * value gives 2131165548, which is flag_eg, not a round variant.
     */
    public static final int flag_dr_congo_round = 2131165546;
    public static final int flag_drcongo = 2131165547;
    public static final int flag_eg = 2131165548;
    public static final int flag_eg_round = 2131165549;
    public static final int flag_ethiopia = 2131165550;
    public static final int flag_ethiopia_round = 2131165551;
    public static final int flag_gabon = 2131165552;
    public static final int flag_gabon_round = 2131165553;
    public static final int flag_gambia = 2131165554;
    public static final int flag_gambia_round = 2131165555;
    public static final int flag_gh = 2131165556;
    public static final int flag_gh_round = 2131165557;
    /**
     * flag_global has no _round partner, so the parity of the pairs flips at this point. Before
     * it, plain entries sit at even values (flag_algeria 2131165530). After it, they sit at odd
     * values (flag_guinea 2131165559). Neither parity nor position can tell a plain flag from a
     * round one, so each must be read by name.
     */
    public static final int flag_global = 2131165558;
    public static final int flag_guinea = 2131165559;
    public static final int flag_guinea_round = 2131165560;
    public static final int flag_ke = 2131165561;
    public static final int flag_ke_round = 2131165562;
    public static final int flag_liberia = 2131165563;
    public static final int flag_liberia_round = 2131165564;
    public static final int flag_libya = 2131165565;
    public static final int flag_libya_round = 2131165566;
    public static final int flag_madagascar = 2131165567;
    public static final int flag_madagascar_round = 2131165568;
    public static final int flag_malawi = 2131165569;
    public static final int flag_malawi_round = 2131165570;
    public static final int flag_mali = 2131165571;
    public static final int flag_mali_round = 2131165572;
    public static final int flag_mauritania = 2131165573;
    public static final int flag_mauritania_round = 2131165574;
    public static final int flag_morocco = 2131165575;
    public static final int flag_morocco_round = 2131165576;
    public static final int flag_ng = 2131165577;
    public static final int flag_ng_round = 2131165578;
    public static final int flag_niger = 2131165579;
    public static final int flag_niger_round = 2131165580;
    public static final int flag_rwanda = 2131165581;
    public static final int flag_rwanda_round = 2131165582;
    public static final int flag_senegal = 2131165583;
    public static final int flag_senegal_round = 2131165584;
    public static final int flag_sierraleone = 2131165585;
    public static final int flag_sierraleone_round = 2131165586;
    public static final int flag_somalia = 2131165587;
    public static final int flag_somalia_round = 2131165588;
    public static final int flag_south_africa = 2131165589;
    public static final int flag_south_africa_round = 2131165590;
    public static final int flag_southsudan = 2131165591;
    public static final int flag_southsudan_round = 2131165592;
    public static final int flag_suadi_arabia = 2131165593;
    public static final int flag_suadi_arabia_round = 2131165594;
    public static final int flag_sudan = 2131165595;
    public static final int flag_sudan_round = 2131165596;
    public static final int flag_tanzania = 2131165597;
    public static final int flag_tanzania_round = 2131165598;
    public static final int flag_togo = 2131165599;
    public static final int flag_togo_round = 2131165600;
    public static final int flag_tunisia = 2131165601;
    public static final int flag_tunisia_round = 2131165602;
    public static final int flag_uea = 2131165603;
    public static final int flag_uea_round = 2131165604;
    public static final int flag_ug = 2131165605;
    public static final int flag_ug_round = 2131165606;
    public static final int flag_za = 2131165607;
    public static final int flag_za_round = 2131165608;
    public static final int flag_zambia = 2131165609;
    public static final int flag_zambia_round = 2131165610;
    public static final int flag_zimbabwe = 2131165611;
    /**
     * This is the last flag_ value. The next field, googleg_disabled_color_18, starts at
     * 2131165624, eleven numbers later, so the flag_ block cannot be found by scanning past its
     * end.
     */
    public static final int flag_zimbabwe_round = 2131165612;
    public static final int googleg_disabled_color_18 = 2131165624;
    public static final int googleg_standard_color_18 = 2131165625;
    /**
     * The ic_ entries are sparse: 2131165656, then 2131165662, then 2131165663, and so on up to
     * 2131165759. A check for "any ic_ value" by range would also accept numbers that no field
     * here names.
     */
    public static final int ic_back_svg = 2131165656;
    public static final int ic_calendar_black_24dp = 2131165662;
    public static final int ic_cancel_black_24dp = 2131165663;
    public static final int ic_check_white_24dp = 2131165667;
    public static final int ic_clear_black_24dp = 2131165669;
    public static final int ic_close_black_24dp = 2131165671;
    public static final int ic_edit_black_24dp = 2131165686;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165756;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165759;
    public static final int ic_menu_arrow_down_black_24dp = 2131165770;
    public static final int ic_menu_arrow_up_black_24dp = 2131165771;
    /**
     * The four ic_mtrl_ entries are consecutive, from 2131165776 to 2131165779, while the ic_menu_
     * entries before them skip from 2131165771 to 2131165776.
     */
    public static final int ic_mtrl_checked_circle = 2131165776;
    public static final int ic_mtrl_chip_checked_black = 2131165777;
    public static final int ic_mtrl_chip_checked_circle = 2131165778;
    public static final int ic_mtrl_chip_close_circle = 2131165779;
    /**
     * The nine mtrl_ entries form one unbroken run from 2131165910 to 2131165918.
     * navigation_empty_icon then skips 2131165919 and lands at 2131165920.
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
     * The notification_ entries run from 2131165939 to 2131165945 without gaps, then skip to
     * 2131165948, and then to 2131165953. notify_panel_notification_icon_bg at 2131165956 directly
     * follows notification_tile_bg even though the prefix differs, since adjacency here comes from
     * name order, not from grouping.
     */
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
    public static final int p_btn_t = 2131165962;
    /**
     * The three places_ entries are consecutive, from 2131165974 to 2131165976, followed by a jump
     * of 32 to post_bg_rect_pale_grey_6.
     */
    public static final int places_autocomplete_toolbar_shadow = 2131165974;
    public static final int places_powered_by_google_dark = 2131165975;
    public static final int places_powered_by_google_light = 2131165976;
    /**
     * The post_ entries are sparse (2131166008, 2131166011, 2131166035, 2131166047).
     * progress_btn_bg then takes 2131166048, so a value one above the last post_ field already
     * belongs to another prefix.
     */
    public static final int post_bg_rect_pale_grey_6 = 2131166008;
    public static final int post_bg_rect_white_6 = 2131166011;
    public static final int post_link_small = 2131166035;
    public static final int post_vote_ic = 2131166047;
    public static final int progress_btn_bg = 2131166048;
    public static final int progress_horizontal_new = 2131166053;
    /**
     * The four quantum_ entries are consecutive, from 2131166061 to 2131166064, and are the last
     * unbroken run before the sparse shape_ group.
     */
    public static final int quantum_ic_arrow_back_grey600_24 = 2131166061;
    public static final int quantum_ic_clear_grey600_24 = 2131166062;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 2131166063;
    public static final int quantum_ic_search_grey600_24 = 2131166064;
    /**
     * The shape_ values are spread from 2131166128 to 2131166183 with irregular steps of 12, 3, 26
     * and 14, so nothing about their spacing can be relied on.
     */
    public static final int shape_bg_white_4_radius = 2131166128;
    public static final int shape_cursor = 2131166140;
    public static final int shape_dark_rect_23 = 2131166143;
    public static final int shape_nick_dialog__bg = 2131166169;
    public static final int shape_toast_bg = 2131166183;
    /**
     * The two svg_ entries are nine apart, at 2131166224 and 2131166233.
     */
    public static final int svg_arrow_right_bluey_grey_16dp = 2131166224;
    public static final int svg_close_black_24dp = 2131166233;
    public static final int test_custom_background = 2131166290;
    /**
     * The two tooltip_frame_ entries are adjacent, with dark at 2131166299 and light at
     * 2131166300, because "dark" sorts before "light".
     */
    public static final int tooltip_frame_dark = 2131166299;
    public static final int tooltip_frame_light = 2131166300;
    public static final int tpush_notification_btn_bg = 2131166302;
    /**
     * This is the highest value in the table. It is still 16317344 below Integer.MAX_VALUE
     * (2147483647 - 2131166303 = 16317344), so every field here is a positive int with room to
     * spare.
     */
    public static final int tpush_notify_icon = 2131166303;

}
