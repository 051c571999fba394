package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Engine struct filled by the native engine (KwEngineJni); fields are those its callers read. */
@Keep
public class MARK_INFO {
}
