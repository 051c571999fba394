package o6

/** The owners the user can pick from, as (id, name) pairs. */
interface OwnerRepository {
    fun getOwners(): List<Pair<String, String>>
}

/** One page of the owner list from the server; a null list or page means the server sent none. */
data class OwnerInfo(
    val owners: List<Pair<String, String>>?,
    val page: Page?,
) {
    data class Page(val current: Int, val total: Int)
}
