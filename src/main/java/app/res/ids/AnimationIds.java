/*
 * Holds a fixed table of named int constants with no methods and no mutable state, so callers
 * simply read a field such as abc_fade_in by name. Each field is a compile-time constant, which
 * Java copies into the code that reads it, so a changed value reaches callers only after they are
 * recompiled. Values rise strictly down the list and none repeats.
 */
package app.res.ids;

/**
 * Final, so it cannot be subclassed, and every field is static, so no instance is ever needed to
 * read a value.
 */
public final class AnimationIds {
    /**
     * This entry and the eleven after it take the twelve consecutive values 2130771968 through
     * 2130771979.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The value 2130771980 is skipped just before this entry, so ids here are not contiguous and
     * one cannot be derived from another by adding an offset.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    public static final int design_bottom_sheet_slide_in = 2130771993;
    public static final int design_bottom_sheet_slide_out = 2130771994;
    public static final int design_snackbar_in = 2130771995;
    public static final int design_snackbar_out = 2130771996;
    public static final int fab_scale_down = 2130771997;
    public static final int fab_scale_up = 2130771998;
    public static final int fab_slide_in_from_left = 2130771999;
    public static final int fab_slide_in_from_right = 2130772000;
    public static final int fab_slide_out_to_left = 2130772001;
    public static final int fab_slide_out_to_right = 2130772002;
    /**
     * No field in this class holds any of the thirteen values 2130772003 to 2130772015, so this
     * entry follows fab_slide_out_to_right with a jump of fourteen.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772016;
    public static final int mtrl_bottom_sheet_slide_out = 2130772017;
    public static final int mtrl_card_lowers_interpolator = 2130772018;

}
