package groupmember

/**
 * A member as placed on the member map: its position among the markers and the address looked
 * up for it.
 */
class GroupMember(private val index: Int, private var address: String = "") {
    fun getIndex(): Int = index

    fun getAddress(): String = address

    fun setAddress(address: String) {
        this.address = address
    }
}
