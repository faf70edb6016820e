/*
 * Holds four int constants that give animation entries fixed identifiers, numbered 0x7f01000c
 * through 0x7f01000f one apart in name order.
 */
package com.alrara.game;

public final class R$anim {
    public static final int mbridge_anim_bottom_dialog_in = 0x7f01000c;
    public static final int mbridge_anim_bottom_dialog_out = 0x7f01000d;
    public static final int mbridge_reward_activity_open = 0x7f01000e;
    public static final int mbridge_reward_activity_stay = 0x7f01000f;

    private R$anim() {}
}
