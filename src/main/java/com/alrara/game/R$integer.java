/*
 * Has no constant fields; the private constructor only keeps it from being instantiated.
 */
package com.alrara.game;

public final class R$integer {
    private R$integer() {}
}
