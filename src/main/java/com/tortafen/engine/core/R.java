package com.tortafen.engine.core;

public final class R {
    private R() {
    }

    public static final class string {
        public final static int app_name = 2131886205;

        private string() {
        }
    }
}
