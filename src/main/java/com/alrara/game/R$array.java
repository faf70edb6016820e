/*
 * Holds no constants at all; the private constructor only prevents creating instances.
 */
package com.alrara.game;

public final class R$array {
    private R$array() {}
}
