package com.tortafen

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
}
