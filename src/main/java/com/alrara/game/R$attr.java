/*
 * Holds six int constants for attribute entries, running 0x7f040129 through 0x7f04012e one apart
 * in alphabetical name order.
 */
package com.alrara.game;

public final class R$attr {
    public static final int mbridge_click = 0x7f040129;
    public static final int mbridge_data = 0x7f04012a;
    public static final int mbridge_effect = 0x7f04012b;
    public static final int mbridge_effect_strategy = 0x7f04012c;
    public static final int mbridge_report = 0x7f04012d;
    public static final int mbridge_strategy = 0x7f04012e;

    private R$attr() {}
}
