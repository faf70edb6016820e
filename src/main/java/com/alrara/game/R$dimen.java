/*
 * Gives eleven dimension entries fixed int identifiers, 0x7f070142 through 0x7f07014c, consecutive
 * and in name order under the shared upper half 0x7f07.
 */
package com.alrara.game;

public final class R$dimen {
    /**
     * Each value is an identifier, not a size: passing 0x7f070142 where a pixel count is expected
     * still compiles, because Java sees both as plain int.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 0x7f070142;
    public static final int mbridge_video_common_alertview_button_height = 0x7f070143;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7f070144;
    public static final int mbridge_video_common_alertview_button_radius = 0x7f070145;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7f070146;
    public static final int mbridge_video_common_alertview_button_width = 0x7f070147;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7f070148;
    public static final int mbridge_video_common_alertview_content_size = 0x7f070149;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f07014a;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f07014b;
    public static final int mbridge_video_common_alertview_title_size = 0x7f07014c;

    private R$dimen() {}
}
