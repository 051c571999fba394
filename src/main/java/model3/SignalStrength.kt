/*
 * Holds six LTE signal readings and parses them from a space-separated string of key=value tokens.
 */
package model3

import com.google.gson.annotations.SerializedName

class SignalStrength (
    @SerializedName ("signal_strength") val signalStrength: Int,
    @SerializedName ("lteEsrp") val lteEsrp: Int,
    @SerializedName ("rsrq") val rsrq: Int,
    @SerializedName ("rssnr") val rssnr: Int,
    @SerializedName ("cqi") val cqi: Int,
    @SerializedName ("timing_advance") val timingAdvance: Int) {
    override fun toString(): String {
        return "SS=" + signalStrength +
                ",Rsrp=" + lteEsrp +
                ",Rsrq=" + rsrq +
                ",mCqi=" + cqi +
                ",Time=" + timingAdvance
    }

    object SignalStrengthParser {
        /**
         * Takes the text after the first '='; with no '=', indexOf gives -1, so the whole string
         * is converted.
         */
        private fun parseValue(originString: String): Int {
            val formattedValue = originString.substring(originString.indexOf("=") + 1, originString.length)
            return formattedValue.toInt()
        }

        fun parse(signalStrengthString: String?): SignalStrength? {
            try {
                if (signalStrengthString != null) {
                    // Token 0 is skipped and tokens 1 to 6 map in constructor order, e.g. "x a=1
                    // b=2 c=3 d=4 e=5 f=6" yields 1,2,3,4,5,6. Fewer than seven tokens hit the
                    // catch and give null, as does null input.
                    val parts = signalStrengthString.split(" ".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
                    return SignalStrength(parseValue(parts[1]), parseValue(parts[2]), parseValue(parts[3]),
                            parseValue(parts[4]), parseValue(parts[5]), parseValue(parts[6]))
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Builds an instance with every reading set to zero.
         */
        fun empty(): SignalStrength {
            return SignalStrength(0, 0, 0, 0,
                    0, 0)
        }
    }
}
