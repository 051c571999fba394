package com.tortafen.engine.auth;

import com.tortafen.model.auth.AuthorizationState;

public final class EngineLicenseRepoKt {
    /**
     * True only for AUTHORIZED; every other state, and null, gives false.
     */
    final static boolean isAuthorized(AuthorizationState stat) {
        return stat == AuthorizationState.AUTHORIZED;
    }
}
