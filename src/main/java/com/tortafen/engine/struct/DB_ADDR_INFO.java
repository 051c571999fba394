/*
 * Holds a name, number and code in package-private fields, reset by init to null and zeros.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class DB_ADDR_INFO {
    int code;
    String name;
    int num;

    public DB_ADDR_INFO() {
        init();
    }

    void init() {
        this.name = null;
        this.num = 0;
        this.code = 0;
    }
}
