/*
 * Declares no constants; its private constructor only stops instances from being created.
 */
package com.alrara.game;

public final class R$animator {
    private R$animator() {}
}
