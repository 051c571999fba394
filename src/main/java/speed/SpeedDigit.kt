package speed

/** A speed split into three digit images (hundreds, tens, ones) as drawable resource ids. */
interface SpeedDigit {
    fun hundredsRes(): Int
    fun tensRes(): Int
    fun onesRes(): Int
}
