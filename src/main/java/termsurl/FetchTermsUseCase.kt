/*
 * Loads a terms URL through ResourceLoader, returning LoadResult.FAILURE without loading when the
 * URL is null or blank.
 */
package termsurl

import app.navi.core.LoadResult
import app.navi.core.ResourceLoader

class FetchTermsUseCase(
    private val repository: ResourceLoader
) {
    suspend fun requestTerms(url: String?): LoadResult {
        return if (url.isNullOrBlank()) LoadResult.FAILURE
        else repository.load(url) as LoadResult
    }
}
