/*
 * Maps each named color entry to a fixed int identifier so other code can refer to it by name
 * instead of by number. The 53 constants run without gaps from 0x7f0600a5 to 0x7f0600d9, rising by
 * one per field in the order of their names compared character by character. All share the upper
 * half 0x7f06, which the anim, attr, dimen, drawable and id classes do not use, so a color value
 * never equals one of theirs. Nothing is computed here, and the private constructor blocks
 * instances.
 */
package com.alrara.game;

public final class R$color {
    /**
     * Each field is static final and set by a constant expression, so Java inlines the value into
     * every class that reads it; changing a number here has no effect on those callers until they
     * are recompiled too.
     */
    public static final int mbridge_black = 0x7f0600a5;
    /**
     * Digits sort below lowercase letters, so black_66 takes 0x7f0600a6 and black_alpha_50 the
     * next value, 0x7f0600a7.
     */
    public static final int mbridge_black_66 = 0x7f0600a6;
    public static final int mbridge_black_alpha_50 = 0x7f0600a7;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f0600a8;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f0600a9;
    public static final int mbridge_color_999999 = 0x7f0600aa;
    public static final int mbridge_color_cc000000 = 0x7f0600ab;
    public static final int mbridge_common_white = 0x7f0600ac;
    /**
     * The cpb entries fill 0x7f0600ad through 0x7f0600b7, eleven consecutive values, and plain
     * character order puts green_dark between green and grey.
     */
    public static final int mbridge_cpb_blue = 0x7f0600ad;
    public static final int mbridge_cpb_blue_dark = 0x7f0600ae;
    public static final int mbridge_cpb_complete_state_selector = 0x7f0600af;
    public static final int mbridge_cpb_error_state_selector = 0x7f0600b0;
    public static final int mbridge_cpb_green = 0x7f0600b1;
    public static final int mbridge_cpb_green_dark = 0x7f0600b2;
    public static final int mbridge_cpb_grey = 0x7f0600b3;
    public static final int mbridge_cpb_idle_state_selector = 0x7f0600b4;
    public static final int mbridge_cpb_red = 0x7f0600b5;
    public static final int mbridge_cpb_red_dark = 0x7f0600b6;
    public static final int mbridge_cpb_white = 0x7f0600b7;
    public static final int mbridge_dd_grey = 0x7f0600b8;
    public static final int mbridge_ee_grey = 0x7f0600b9;
    public static final int mbridge_more_offer_list_bg = 0x7f0600ba;
    public static final int mbridge_purple_200 = 0x7f0600bb;
    public static final int mbridge_purple_500 = 0x7f0600bc;
    public static final int mbridge_purple_700 = 0x7f0600bd;
    /**
     * The reward entries span 0x7f0600be through 0x7f0600cc, fifteen values.
     */
    public static final int mbridge_reward_black = 0x7f0600be;
    public static final int mbridge_reward_cta_bg = 0x7f0600bf;
    public static final int mbridge_reward_desc_textcolor = 0x7f0600c0;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f0600c1;
    public static final int mbridge_reward_endcard_land_bg = 0x7f0600c2;
    public static final int mbridge_reward_endcard_line_bg = 0x7f0600c3;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f0600c4;
    public static final int mbridge_reward_kiloo_background = 0x7f0600c5;
    public static final int mbridge_reward_layer_text_bg = 0x7f0600c6;
    public static final int mbridge_reward_minicard_bg = 0x7f0600c7;
    public static final int mbridge_reward_six_black_transparent = 0x7f0600c8;
    /**
     * A name sorts ahead of any longer name it begins, so six_black_transparent gets 0x7f0600c8
     * and its 1 and 2 variants follow at 0x7f0600c9 and 0x7f0600ca.
     */
    public static final int mbridge_reward_six_black_transparent1 = 0x7f0600c9;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f0600ca;
    public static final int mbridge_reward_title_textcolor = 0x7f0600cb;
    public static final int mbridge_reward_white = 0x7f0600cc;
    public static final int mbridge_teal_200 = 0x7f0600cd;
    public static final int mbridge_teal_700 = 0x7f0600ce;
    /**
     * Ten video_common_alertview entries fill 0x7f0600cf through 0x7f0600d8, leaving white with
     * the last value, 0x7f0600d9.
     */
    public static final int mbridge_video_common_alertview_bg = 0x7f0600cf;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f0600d0;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f0600d1;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f0600d2;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f0600d3;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f0600d4;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f0600d5;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f0600d6;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f0600d7;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f0600d8;
    public static final int mbridge_white = 0x7f0600d9;

    private R$color() {}
}
