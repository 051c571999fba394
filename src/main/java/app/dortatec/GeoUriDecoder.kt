/*
 * Decodes percent-encoded geo URI text as UTF-8, returning the input unchanged when it holds no
 * %XX escape. The escape check ignores the "geo:0,0?q=" prefix, but decoding uses the original
 * string, so the prefix stays in the output.
 */
package app.dortatec

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
  * GeoURI 資料解碼工具
  *
  */
object GeoUriDecoder {

    @Throws(UnsupportedEncodingException::class)
    fun decodeRawData(rawDataString: String): String {
        val processedString = stripGeoPrefix(rawDataString)
        
        val needsDecoding = hasPercentEncoding(processedString)
        
        return if (needsDecoding) {
            // Plus signs become %2B so URLDecoder keeps them rather than turning them into spaces:
            // "a%20b+c" gives "a b+c".
            val escapedString = escapePlus(rawDataString)
            decodeUrl(escapedString)
        } else {
            rawDataString
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun decodeUrl(s: String): String {
        return URLDecoder.decode(s, "UTF-8")
    }

    
    private fun stripGeoPrefix(s: String): String {
        return s.replace("geo:0,0?q=", "")
    }

    
    private fun hasPercentEncoding(s: String): Boolean {
        return Regex(".*(%[0-9a-fA-F]{2}).*").matches(s)
    }

    
    private fun escapePlus(s: String): String {
        return s.replace("+", "%2B")
    }
}
