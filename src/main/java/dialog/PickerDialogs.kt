package dialog

/** What a list picker hands back: the item picked and its index. */
object PickerDialogs {
    fun interface PickerCallback {
        fun onPicked(value: String, index: Int)
    }
}
