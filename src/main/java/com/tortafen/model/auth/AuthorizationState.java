/*
 * Lists the authorization states NONE, AUTHORIZED, FAILED and EXPIRED. getEntries returns them in
 * declaration order through a Kotlin EnumEntries list built once from values().
 */
package com.tortafen.model.auth;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum AuthorizationState {

    NONE,
    AUTHORIZED,
    FAILED,
    EXPIRED;

    private static final EnumEntries<AuthorizationState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthorizationState> getEntries() {
        return $ENTRIES;
    }

}
