package roadclosure

import app.parse.DataParser
import com.tortafen.model.tmc.Base64ProtoBuffer

/**
 * The road closures a NaviEvent reply carries, as the engine takes them: the reply's "data"
 * (Base64 protocol-buffer text); null when the reply has none.
 */
fun roadClosureOf(response: DataParser): Base64ProtoBuffer? = response.data?.let { Base64ProtoBuffer(it) }
