/*
 * Contains no constant fields; a private constructor alone blocks creating an instance.
 */
package com.alrara.game;

public final class R$bool {
    private R$bool() {}
}
