package app.loader2

/**
 * Loads a result from the server for one request or for a list of requests, suspending until it is in.
 */
interface RemoteDataSource<Request, Response> {
    suspend fun fetchItem(request: Request): Response

    suspend fun fetchItems(request: List<Request>): Response
}
