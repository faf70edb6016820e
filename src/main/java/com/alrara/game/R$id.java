/*
 * Assigns fixed int identifiers to 145 id entries so other code can refer to them by name. The
 * values run from 0x7f090408 to 0x7f090498, rising by one per field, ordered by comparing names
 * character by character in ASCII, so uppercase letters sort below the underscore and lowercase
 * letters above it. The shared upper half 0x7f09 keeps every value here distinct from the anim,
 * attr, color, dimen and drawable values. Only compile-time constants live here, and the private
 * constructor prevents instances.
 */
package com.alrara.game;

public final class R$id {
    /**
     * mbridgeAttached, mbridgeClicked and mbridgeDetached take the first three values, 0x7f090408
     * to 0x7f09040a, because their capital letters sort below the underscore that begins every
     * other suffix.
     */
    public static final int mbridgeAttached = 0x7f090408;
    public static final int mbridgeClicked = 0x7f090409;
    public static final int mbridgeDetached = 0x7f09040a;
    /**
     * The lowercase suffixes start here at 0x7f09040b; from this field on, the order follows the
     * letters after mbridge_.
     */
    public static final int mbridge_animation_click_view = 0x7f09040b;
    /**
     * The bottom_ ids and the later top_ ids share seven matching suffixes, for example bottom_iv
     * at 0x7f09040f and top_iv at 0x7f090473, so a mix-up between them compiles but names a
     * different id.
     */
    public static final int mbridge_bottom_finger_bg = 0x7f09040c;
    public static final int mbridge_bottom_icon_iv = 0x7f09040d;
    public static final int mbridge_bottom_item_rl = 0x7f09040e;
    public static final int mbridge_bottom_iv = 0x7f09040f;
    public static final int mbridge_bottom_play_bg = 0x7f090410;
    public static final int mbridge_bottom_ration = 0x7f090411;
    public static final int mbridge_bottom_title_tv = 0x7f090412;
    public static final int mbridge_bt_container = 0x7f090413;
    public static final int mbridge_bt_container_root = 0x7f090414;
    public static final int mbridge_center_view = 0x7f090415;
    public static final int mbridge_choice_frl = 0x7f090416;
    public static final int mbridge_choice_one_countdown_tv = 0x7f090417;
    public static final int mbridge_cta_layout = 0x7f090418;
    /**
     * The download_notify ids span 0x7f090419 to 0x7f090421, nine values; progress,
     * progress_progess and progress_status stay adjacent at 0x7f09041d to 0x7f09041f because they
     * share the progress prefix.
     */
    public static final int mbridge_download_notify_continue = 0x7f090419;
    public static final int mbridge_download_notify_download_icon = 0x7f09041a;
    public static final int mbridge_download_notify_parent_view = 0x7f09041b;
    public static final int mbridge_download_notify_pause = 0x7f09041c;
    public static final int mbridge_download_notify_progress = 0x7f09041d;
    public static final int mbridge_download_notify_progress_progess = 0x7f09041e;
    public static final int mbridge_download_notify_progress_status = 0x7f09041f;
    public static final int mbridge_download_notify_target_icon = 0x7f090420;
    public static final int mbridge_download_notify_target_name = 0x7f090421;
    public static final int mbridge_ec_layout_center = 0x7f090422;
    public static final int mbridge_ec_layout_top = 0x7f090423;
    public static final int mbridge_interstitial_pb = 0x7f090424;
    /**
     * The iv_ ids run from 0x7f090425 to 0x7f09042f, eleven entries, and adbanner precedes
     * adbanner_bg since a name comes before its own extensions.
     */
    public static final int mbridge_iv_adbanner = 0x7f090425;
    public static final int mbridge_iv_adbanner_bg = 0x7f090426;
    public static final int mbridge_iv_appicon = 0x7f090427;
    public static final int mbridge_iv_close = 0x7f090428;
    public static final int mbridge_iv_flag = 0x7f090429;
    public static final int mbridge_iv_icon = 0x7f09042a;
    public static final int mbridge_iv_iconbg = 0x7f09042b;
    public static final int mbridge_iv_link = 0x7f09042c;
    public static final int mbridge_iv_logo = 0x7f09042d;
    public static final int mbridge_iv_vastclose = 0x7f09042e;
    public static final int mbridge_iv_vastok = 0x7f09042f;
    public static final int mbridge_jscommon_checkBox = 0x7f090430;
    public static final int mbridge_jscommon_okbutton = 0x7f090431;
    public static final int mbridge_jscommon_webcontent = 0x7f090432;
    public static final int mbridge_layout_bottomLayout = 0x7f090433;
    public static final int mbridge_linescroll = 0x7f090434;
    /**
     * The lv_ entries fill ten values, 0x7f090435 through 0x7f09043e, with lv_iv and its bg, burl
     * and cover variants together at 0x7f090438 to 0x7f09043b.
     */
    public static final int mbridge_lv_desc_tv = 0x7f090435;
    public static final int mbridge_lv_icon_iv = 0x7f090436;
    public static final int mbridge_lv_item_rl = 0x7f090437;
    public static final int mbridge_lv_iv = 0x7f090438;
    public static final int mbridge_lv_iv_bg = 0x7f090439;
    public static final int mbridge_lv_iv_burl = 0x7f09043a;
    public static final int mbridge_lv_iv_cover = 0x7f09043b;
    public static final int mbridge_lv_sv_starlevel = 0x7f09043c;
    public static final int mbridge_lv_title_tv = 0x7f09043d;
    public static final int mbridge_lv_tv_install = 0x7f09043e;
    public static final int mbridge_more_offer_ll_item = 0x7f09043f;
    public static final int mbridge_moreoffer_hls = 0x7f090440;
    public static final int mbridge_native_ec_controller = 0x7f090441;
    public static final int mbridge_native_ec_layer_layout = 0x7f090442;
    public static final int mbridge_native_ec_layout = 0x7f090443;
    public static final int mbridge_native_endcard_feed_btn = 0x7f090444;
    public static final int mbridge_native_order_camp_controller = 0x7f090445;
    public static final int mbridge_native_order_camp_feed_btn = 0x7f090446;
    public static final int mbridge_order_view_h_lv = 0x7f090447;
    public static final int mbridge_order_view_iv_close = 0x7f090448;
    public static final int mbridge_order_view_lv = 0x7f090449;
    public static final int mbridge_order_viewed_tv = 0x7f09044a;
    public static final int mbridge_playercommon_ll_loading = 0x7f09044b;
    public static final int mbridge_playercommon_ll_sur_container = 0x7f09044c;
    public static final int mbridge_playercommon_rl_root = 0x7f09044d;
    /**
     * progressBar at 0x7f09044e and progressBar1 at 0x7f09044f differ only by a trailing digit, so
     * using the wrong one compiles and simply refers to the other id.
     */
    public static final int mbridge_progressBar = 0x7f09044e;
    public static final int mbridge_progressBar1 = 0x7f09044f;
    /**
     * The reward_ ids occupy seventeen values, 0x7f090450 to 0x7f090460, between progressBar1 and
     * rl_content in name order.
     */
    public static final int mbridge_reward_bottom_widget = 0x7f090450;
    public static final int mbridge_reward_choice_one_like_iv = 0x7f090451;
    public static final int mbridge_reward_click_tv = 0x7f090452;
    public static final int mbridge_reward_cta_layout = 0x7f090453;
    public static final int mbridge_reward_desc_tv = 0x7f090454;
    public static final int mbridge_reward_end_card_item_iv = 0x7f090455;
    public static final int mbridge_reward_end_card_item_title_tv = 0x7f090456;
    public static final int mbridge_reward_end_card_like_tv = 0x7f090457;
    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f090458;
    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f090459;
    public static final int mbridge_reward_icon_riv = 0x7f09045a;
    public static final int mbridge_reward_logo_iv = 0x7f09045b;
    public static final int mbridge_reward_popview = 0x7f09045c;
    public static final int mbridge_reward_root_container = 0x7f09045d;
    public static final int mbridge_reward_segment_progressbar = 0x7f09045e;
    public static final int mbridge_reward_stars_mllv = 0x7f09045f;
    public static final int mbridge_reward_title_tv = 0x7f090460;
    public static final int mbridge_rl_content = 0x7f090461;
    public static final int mbridge_rl_playing_close = 0x7f090462;
    /**
     * The four same_download_mbprogress ids are 0x7f090463 to 0x7f090466, with progress first
     * because 'p' sorts before the 's' of status_desc, status_icon and status_layout.
     */
    public static final int mbridge_same_download_mbprogress_progress = 0x7f090463;
    public static final int mbridge_same_download_mbprogress_status_desc = 0x7f090464;
    public static final int mbridge_same_download_mbprogress_status_icon = 0x7f090465;
    public static final int mbridge_same_download_mbprogress_status_layout = 0x7f090466;
    public static final int mbridge_sound_switch = 0x7f090467;
    public static final int mbridge_sv_starlevel = 0x7f090468;
    public static final int mbridge_tag_icon = 0x7f090469;
    public static final int mbridge_tag_title = 0x7f09046a;
    public static final int mbridge_temp_container = 0x7f09046b;
    public static final int mbridge_textView = 0x7f09046c;
    public static final int mbridge_text_layout = 0x7f09046d;
    public static final int mbridge_title_layout = 0x7f09046e;
    public static final int mbridge_top_control = 0x7f09046f;
    public static final int mbridge_top_finger_bg = 0x7f090470;
    public static final int mbridge_top_icon_iv = 0x7f090471;
    public static final int mbridge_top_item_rl = 0x7f090472;
    public static final int mbridge_top_iv = 0x7f090473;
    public static final int mbridge_top_play_bg = 0x7f090474;
    public static final int mbridge_top_ration = 0x7f090475;
    public static final int mbridge_top_title_tv = 0x7f090476;
    /**
     * The tv_ group spans twelve ids, 0x7f090477 to 0x7f090482; number and number_layout sit side
     * by side at 0x7f09047d and 0x7f09047e.
     */
    public static final int mbridge_tv_appdesc = 0x7f090477;
    public static final int mbridge_tv_apptitle = 0x7f090478;
    public static final int mbridge_tv_count = 0x7f090479;
    public static final int mbridge_tv_cta = 0x7f09047a;
    public static final int mbridge_tv_desc = 0x7f09047b;
    public static final int mbridge_tv_install = 0x7f09047c;
    public static final int mbridge_tv_number = 0x7f09047d;
    public static final int mbridge_tv_number_layout = 0x7f09047e;
    public static final int mbridge_tv_reward_status = 0x7f09047f;
    public static final int mbridge_tv_title = 0x7f090480;
    public static final int mbridge_tv_vasttag = 0x7f090481;
    public static final int mbridge_tv_vasttitle = 0x7f090482;
    public static final int mbridge_vec_btn = 0x7f090483;
    public static final int mbridge_vec_iv_close = 0x7f090484;
    public static final int mbridge_vec_iv_icon = 0x7f090485;
    public static final int mbridge_vec_tv_desc = 0x7f090486;
    public static final int mbridge_vec_tv_title = 0x7f090487;
    public static final int mbridge_vfpv = 0x7f090488;
    public static final int mbridge_vfpv_fl = 0x7f090489;
    /**
     * Six video_common_alertview ids, 0x7f09048a to 0x7f09048f, reuse the alertview prefix seen in
     * the color and dimen classes, but each is a separate value in its own range.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f09048a;
    public static final int mbridge_video_common_alertview_confirm_button = 0x7f09048b;
    public static final int mbridge_video_common_alertview_contentview = 0x7f09048c;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f09048d;
    public static final int mbridge_video_common_alertview_line = 0x7f09048e;
    public static final int mbridge_video_common_alertview_titleview = 0x7f09048f;
    public static final int mbridge_video_progress_bar = 0x7f090490;
    /**
     * Four video_templete ids, 0x7f090491 to 0x7f090494, keep container, progressbar, videoview
     * and webview_parent in plain letter order.
     */
    public static final int mbridge_video_templete_container = 0x7f090491;
    public static final int mbridge_video_templete_progressbar = 0x7f090492;
    public static final int mbridge_video_templete_videoview = 0x7f090493;
    public static final int mbridge_video_templete_webview_parent = 0x7f090494;
    public static final int mbridge_videoview_bg = 0x7f090495;
    public static final int mbridge_viewgroup_ctaroot = 0x7f090496;
    public static final int mbridge_windwv_close = 0x7f090497;
    /**
     * windwv_content_rl holds the highest value, 0x7f090498; 0x7f090498 minus 0x7f090408 is 144,
     * and adding one gives the 145 fields, so the run has no gaps.
     */
    public static final int mbridge_windwv_content_rl = 0x7f090498;

    private R$id() {}
}
