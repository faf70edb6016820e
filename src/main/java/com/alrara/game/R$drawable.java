/*
 * Names 116 drawable entries with fixed int identifiers so other code can pick a drawable by
 * constant instead of by raw number. The values run without gaps from 0x7f080258 to 0x7f0802cb,
 * increasing by one per field in the character order of the names. Their shared upper half 0x7f08
 * keeps them apart from the anim, attr, color, dimen and id values. The class holds only
 * compile-time constants, which Java inlines into every reader, and it cannot be instantiated.
 */
package com.alrara.game;

public final class R$drawable {
    /**
     * bottom_media_control comes first because 'b' is the lowest letter after the shared mbridge_
     * prefix in this class, which gives it the starting value 0x7f080258.
     */
    public static final int mbridge_bottom_media_control = 0x7f080258;
    /**
     * The cm group runs from 0x7f080259 to 0x7f08027c, 36 entries; confirm_bg_nor and
     * confirm_bg_pressed follow confirm_bg because a name sorts before its own extensions.
     */
    public static final int mbridge_cm_alertview_bg = 0x7f080259;
    public static final int mbridge_cm_alertview_cancel_bg = 0x7f08025a;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f08025b;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f08025c;
    public static final int mbridge_cm_alertview_confirm_bg = 0x7f08025d;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f08025e;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f08025f;
    /**
     * backward_disabled, backward_nor and backward_selected take 0x7f080261 to 0x7f080263, right
     * after backward at 0x7f080260, keeping the d, n, s order of their suffixes.
     */
    public static final int mbridge_cm_backward = 0x7f080260;
    public static final int mbridge_cm_backward_disabled = 0x7f080261;
    public static final int mbridge_cm_backward_nor = 0x7f080262;
    public static final int mbridge_cm_backward_selected = 0x7f080263;
    public static final int mbridge_cm_btn_shake = 0x7f080264;
    public static final int mbridge_cm_circle_50black = 0x7f080265;
    public static final int mbridge_cm_end_animation = 0x7f080266;
    public static final int mbridge_cm_exits = 0x7f080267;
    public static final int mbridge_cm_exits_nor = 0x7f080268;
    public static final int mbridge_cm_exits_selected = 0x7f080269;
    public static final int mbridge_cm_feedback_btn_bg = 0x7f08026a;
    public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f08026b;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f08026c;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f08026d;
    public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f08026e;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f08026f;
    public static final int mbridge_cm_forward = 0x7f080270;
    public static final int mbridge_cm_forward_disabled = 0x7f080271;
    public static final int mbridge_cm_forward_nor = 0x7f080272;
    public static final int mbridge_cm_forward_selected = 0x7f080273;
    public static final int mbridge_cm_head = 0x7f080274;
    public static final int mbridge_cm_highlight = 0x7f080275;
    /**
     * cm_progress, cm_progress_drawable and cm_progress_icon are three distinct values, 0x7f080276
     * to 0x7f080278; swapping one for another still compiles because every constant is a plain
     * int.
     */
    public static final int mbridge_cm_progress = 0x7f080276;
    public static final int mbridge_cm_progress_drawable = 0x7f080277;
    public static final int mbridge_cm_progress_icon = 0x7f080278;
    public static final int mbridge_cm_refresh = 0x7f080279;
    public static final int mbridge_cm_refresh_nor = 0x7f08027a;
    public static final int mbridge_cm_refresh_selected = 0x7f08027b;
    public static final int mbridge_cm_tail = 0x7f08027c;
    public static final int mbridge_cpb_background = 0x7f08027d;
    /**
     * The download_message_dialog entries fill 0x7f08027e to 0x7f080283, and dilaog_star_nor
     * follows at 0x7f080284 because 'dil' sorts after 'dia'.
     */
    public static final int mbridge_download_message_dialog_button_shape = 0x7f08027e;
    public static final int mbridge_download_message_dialog_close = 0x7f08027f;
    public static final int mbridge_download_message_dialog_expand = 0x7f080280;
    public static final int mbridge_download_message_dialog_hide = 0x7f080281;
    public static final int mbridge_download_message_dialog_line_shape = 0x7f080282;
    public static final int mbridge_download_message_dialog_star_sel = 0x7f080283;
    public static final int mbridge_download_message_dilaog_star_nor = 0x7f080284;
    public static final int mbridge_download_notice_content_icon_download = 0x7f080285;
    public static final int mbridge_download_progress_drawable = 0x7f080286;
    /**
     * downlod_diaolog_background lands after download_progress_drawable, at 0x7f080287, because at
     * the seventh character 'd' sorts after 'a'.
     */
    public static final int mbridge_downlod_diaolog_background = 0x7f080287;
    public static final int mbridge_finger_media_control = 0x7f080288;
    public static final int mbridge_ic_action_accept = 0x7f080289;
    public static final int mbridge_ic_action_cancel = 0x7f08028a;
    public static final int mbridge_icon_click_circle = 0x7f08028b;
    public static final int mbridge_icon_click_hand = 0x7f08028c;
    public static final int mbridge_icon_play_bg = 0x7f08028d;
    public static final int mbridge_order_layout_list_bg = 0x7f08028e;
    /**
     * The reward group is the largest run, 0x7f08028f through 0x7f0802bd, 47 entries.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f08028f;
    public static final int mbridge_reward_close = 0x7f080290;
    public static final int mbridge_reward_close_ec = 0x7f080291;
    public static final int mbridge_reward_end_close_shape_oval = 0x7f080292;
    public static final int mbridge_reward_end_land_shape = 0x7f080293;
    public static final int mbridge_reward_end_pager_logo = 0x7f080294;
    public static final int mbridge_reward_end_shape_oval = 0x7f080295;
    public static final int mbridge_reward_flag_cn = 0x7f080296;
    public static final int mbridge_reward_flag_en = 0x7f080297;
    public static final int mbridge_reward_more_offer_default_bg = 0x7f080298;
    public static final int mbridge_reward_notice = 0x7f080299;
    public static final int mbridge_reward_popview_close = 0x7f08029a;
    public static final int mbridge_reward_shape_choice = 0x7f08029b;
    public static final int mbridge_reward_shape_choice_rl = 0x7f08029c;
    public static final int mbridge_reward_shape_end_pager = 0x7f08029d;
    public static final int mbridge_reward_shape_mf_selector = 0x7f08029e;
    public static final int mbridge_reward_shape_mof_like_normal = 0x7f08029f;
    public static final int mbridge_reward_shape_mof_like_pressed = 0x7f0802a0;
    public static final int mbridge_reward_shape_order = 0x7f0802a1;
    public static final int mbridge_reward_shape_order_history = 0x7f0802a2;
    public static final int mbridge_reward_shape_progress = 0x7f0802a3;
    public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f0802a4;
    public static final int mbridge_reward_sound_close = 0x7f0802a5;
    public static final int mbridge_reward_sound_open = 0x7f0802a6;
    /**
     * The two_title entries pair a land and a por name per suffix, and land always takes the lower
     * value of its pair since 'l' sorts before 'p', for example en_land at 0x7f0802a9 and en_por
     * at 0x7f0802aa.
     */
    public static final int mbridge_reward_two_title_arabia_land = 0x7f0802a7;
    public static final int mbridge_reward_two_title_arabia_por = 0x7f0802a8;
    public static final int mbridge_reward_two_title_en_land = 0x7f0802a9;
    public static final int mbridge_reward_two_title_en_por = 0x7f0802aa;
    public static final int mbridge_reward_two_title_france_land = 0x7f0802ab;
    public static final int mbridge_reward_two_title_france_por = 0x7f0802ac;
    public static final int mbridge_reward_two_title_germany_land = 0x7f0802ad;
    public static final int mbridge_reward_two_title_germany_por = 0x7f0802ae;
    public static final int mbridge_reward_two_title_japan_land = 0x7f0802af;
    public static final int mbridge_reward_two_title_japan_por = 0x7f0802b0;
    public static final int mbridge_reward_two_title_korea_land = 0x7f0802b1;
    public static final int mbridge_reward_two_title_korea_por = 0x7f0802b2;
    public static final int mbridge_reward_two_title_russian_land = 0x7f0802b3;
    public static final int mbridge_reward_two_title_russian_por = 0x7f0802b4;
    /**
     * zh has no land or por split; zh at 0x7f0802b5 comes before zh_trad at 0x7f0802b6 because a
     * name sorts ahead of its longer extensions.
     */
    public static final int mbridge_reward_two_title_zh = 0x7f0802b5;
    public static final int mbridge_reward_two_title_zh_trad = 0x7f0802b6;
    public static final int mbridge_reward_user = 0x7f0802b7;
    public static final int mbridge_reward_vast_end_close = 0x7f0802b8;
    public static final int mbridge_reward_vast_end_ok = 0x7f0802b9;
    public static final int mbridge_reward_video_icon = 0x7f0802ba;
    public static final int mbridge_reward_video_progress_bg = 0x7f0802bb;
    public static final int mbridge_reward_video_progressbar_bg = 0x7f0802bc;
    public static final int mbridge_reward_video_time_count_num_bg = 0x7f0802bd;
    /**
     * After the reward run, the shape, slide, splash and video_common entries close the sequence,
     * and video_common_half_star holds the final value 0x7f0802cb.
     */
    public static final int mbridge_shape_btn = 0x7f0802be;
    public static final int mbridge_shape_line = 0x7f0802bf;
    public static final int mbridge_shape_splash_corners_14 = 0x7f0802c0;
    public static final int mbridge_slide_hand = 0x7f0802c1;
    public static final int mbridge_slide_rightarrow = 0x7f0802c2;
    /**
     * The splash group is six values, 0x7f0802c3 to 0x7f0802c8; button_bg_gray precedes
     * button_bg_gray_55, and both precede button_bg_green since 'a' sorts before 'e'.
     */
    public static final int mbridge_splash_adchoice = 0x7f0802c3;
    public static final int mbridge_splash_button_bg_gray = 0x7f0802c4;
    public static final int mbridge_splash_button_bg_gray_55 = 0x7f0802c5;
    public static final int mbridge_splash_button_bg_green = 0x7f0802c6;
    public static final int mbridge_splash_close_bg = 0x7f0802c7;
    public static final int mbridge_splash_notice = 0x7f0802c8;
    public static final int mbridge_video_common_full_star = 0x7f0802c9;
    public static final int mbridge_video_common_full_while_star = 0x7f0802ca;
    public static final int mbridge_video_common_half_star = 0x7f0802cb;

    private R$drawable() {}
}
