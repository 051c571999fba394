/*
 * Holds a public name, number and code, which init resets to null and zeros.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class DB_KIND_INFO {
    public int code;
    public String name;
    public int num;

    public DB_KIND_INFO() {
        init();
    }

    void init() {
        this.name = null;
        this.num = 0;
        this.code = 0;
    }
}
