/*
 * Abstract position source whose subclasses return a ResultParserBase from getPosition.
 */
package com.tortafen.navi;

import app.parse.ResultParserBase;

public abstract class PositionSource {
    public PositionSource() {
    }

    public abstract ResultParserBase getPosition();
}
