/*
 * Follows an HTTP redirect chain one hop at a time and records each URL visited. followRedirects
 * builds one client with automatic redirects off, so every 3xx response reaches this code.
 * fetchResponse sends the GET, and resolveRedirectUrl turns each Location header into the absolute
 * URL for the next hop.
 */
package com.tortafen.utility

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

object UrlRedirectResolver {

	/**
	 * 依序追蹤 URL 的重新導向，直到找到一個不重新導向的最終網址。
	 * 它會收集造訪過的每個網址（包括最終網址）並回傳清單。
	 * 如果發生網路錯誤，迴圈將終止並回傳目前構建的清單。
	 *
	 * @param initialUrl 鏈的起點。
	 * @return 從原始網址到重新導向鏈中每個中間網址，再到最終非重新導向網址的網址清單。
	 */
	fun followRedirects(initialUrl: String): List<String> {
		val redirectChain = mutableListOf<String>()
		val client = createHttpClient()
		var currentUrl = initialUrl

		// 加入次數限制，避免 infinite loop
		for (i in 1..LIMIT) {
			try {
				// 請記住，我們一進入循環迴圈，就會造訪目前網址
				if (!redirectChain.contains(currentUrl)) {
					// A URL already in the chain is not added again, so a 404 retry or a redirect
					// loop back to an earlier URL leaves no duplicate.
					redirectChain.add(currentUrl)
				}
				// 準備出發到下一站
				val response = fetchResponse(currentUrl, client)
				// 取得重新導向的位置
				val interceptorHeader = response.use {
					if (it.isRedirect) it.header("Location") else null
				}
				// 404 且沒有重新導向時，等待後再試同一網址
				if (response.code() == 404 && interceptorHeader == null) {
					Thread.sleep(1000) // 等1秒後再嘗試
					// Each retry uses up one of the LIMIT passes, so a URL that keeps returning
					// 404 ends the loop after ten tries with the chain as built.
					continue
				}
				// 沒有導航是最終目的地
				if (interceptorHeader == null) return redirectChain
				// 有導航，準備出發
				currentUrl = resolveRedirectUrl(currentUrl, interceptorHeader)
			} catch (e: IOException) {
				e.printStackTrace()
				// MalformedURLException from resolveRedirectUrl is also an IOException, so a bad
				// Location header ends the loop here too.
				break
			}
		}

		return redirectChain.toList()
	}

	/**
	 * 執行網路呼叫以擷取目前網址的回應。
	 */
	private fun fetchResponse(url: String, client: OkHttpClient): Response {
		val okRequest = okhttp3.Request.Builder()
			.url(url)
			.build()

		return FirebasePerfOkHttpClient.execute(client.newCall(okRequest))
	}

	/**
	 * 將原始的重新導向網址解析為完整的絕對網址。
	 */
	@Throws(MalformedURLException::class)
	private fun resolveRedirectUrl(baseUrl: String, redirectUrl: String): String {
		return when {
			redirectUrl.startsWith("http://") || redirectUrl.startsWith("https://") -> redirectUrl
			redirectUrl.startsWith("/") -> {
				val baseUrlObj = URL(baseUrl)
				"${baseUrlObj.protocol}://${baseUrlObj.host}${if (baseUrlObj.port != -1 && baseUrlObj.port != baseUrlObj.defaultPort) ":${baseUrlObj.port}" else ""}$redirectUrl"
			}
			else -> {
				val baseUrlObj = URL(baseUrl)
				val basePath = baseUrlObj.path.substringBeforeLast('/', "")
				"${baseUrlObj.protocol}://${baseUrlObj.host}${if (baseUrlObj.port != -1 && baseUrlObj.port != baseUrlObj.defaultPort) ":${baseUrlObj.port}" else ""}$basePath/$redirectUrl"
			}
		}
	}

	private fun createHttpClient(): OkHttpClient {
		return OkHttpClient.Builder()
			.followRedirects(false)
			.retryOnConnectionFailure(true) // Enable retries
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build()
	}

	// 限制 10次
	private const val LIMIT = 10
}
