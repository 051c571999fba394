package app.loader2

/**
 * Resolves one request into the requests it leads to, or loads the server's result for a list of
 * requests, suspending until it is in.
 */
interface RemoteDataSource<Request, Response> {
    suspend fun fetchItem(request: Request): List<Request>

    suspend fun fetchItems(request: List<Request>): Response
}
