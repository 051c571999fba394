package com.tortafen

import java.net.ServerSocket
import org.junit.rules.ExternalResource
import webapi.WebApiServer

/** Test helper: the web API stand-in on a free port for each test, with "webapi.base" pointing at it. */
class WebApiRule : ExternalResource() {
    lateinit var server: WebApiServer
    private var setting: String? = null

    override fun before() {
        server = WebApiServer.start(0)
        setting = System.setProperty("webapi.base", server.base())
    }

    override fun after() {
        server.stop()
        setting?.let { System.setProperty("webapi.base", it) } ?: System.clearProperty("webapi.base")
    }

    /** Points "webapi.base" at a closed port: the web API is unreachable until [reachable]. */
    fun unreachable() {
        System.setProperty("webapi.base", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
    }

    /** Points "webapi.base" back at the stand-in. */
    fun reachable() {
        System.setProperty("webapi.base", server.base())
    }
}
