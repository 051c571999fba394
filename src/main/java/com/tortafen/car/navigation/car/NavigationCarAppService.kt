/*
 * Acts as the Android Auto entry service. It decides which car hosts may bind, and for each new
 * session it wraps the shared CarSession in a NavigationSession. That session is stored in
 * Controller, so Controller.Finisher.finish can end the car app from outside the car screens. An
 * observer removes the foreground notification when the session stops. UriHelper builds navigation
 * Uris and writes optional debug logs.
 */
package com.tortafen.car.navigation.car

import android.content.pm.ApplicationInfo
import android.net.Uri
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import androidx.core.app.ServiceCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auto.session.CarSession
import com.tortafen.naviking.telemetrics.R

/**
 * An entry point to the navigation app.
 */
class NavigationCarAppService : CarAppService() {
    override fun createHostValidator(): HostValidator {
        // Debuggable builds accept any host, and other builds accept only the hosts in
        // R.array.hosts_allowlist_sample.
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(R.array.hosts_allowlist_sample)
                .build()
        }
    }

    override fun onCreateSession(): Session {
        UriHelper.Logger.log()
        return CarSession.getSessionInstance(application).also {
            it.onServiceStarted(this)
        }.let {
            NavigationSession.Companion.Factory.create(this, it).apply {
                // Only the latest session is kept, so creating another one replaces it.
                Controller.session = this
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                        super.onCreate(owner)
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        super.onStart(owner)
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        super.onPause(owner)
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        // Removes the foreground notification as soon as the session stops,
                        // without waiting for it to be destroyed.
                        ServiceCompat.stopForeground(this@NavigationCarAppService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        UriHelper.Logger.log()
    }

    /**
     * Packs navigation parameters into a [Uri].
     * */
    /**
     * The session the car host runs, so the phone app can end it when it exits.
     */
    object Controller {
        internal var session: Session? = null

        object Finisher {
            fun finish() {
                // Ends the car app through the stored session's context, then clears the session
                // so a second call does nothing.
                session?.carContext?.finishCarApp()
                session = null
            }
        }
    }

    companion object UriHelper {
        private val TAG = NavigationCarAppService::class.java.simpleName

        /**
         * Packs [params] into a navigation Uri.
         */
        fun buildUri(
            params: String?,
        ): Uri {
            // params becomes the Uri fragment, so abc gives navikingtm:navigation#abc, and null
            // gives no fragment.
            return Uri.fromParts(
                    "navikingtm",
                    "navigation",
                    params
                )
        }

        object Logger {

            fun log(tag: String? = null) {
                // With DEBUG false nothing is logged. Otherwise it reads the fifth stack frame, if
                // one exists, and logs that frame's simple class name, method name and the
                // optional tag.
                if (DEBUG) {
                    val stacktrace = Thread.currentThread().stackTrace
                    stacktrace.getOrNull(4)?.let { stacks ->
                        val name = stacks.className.substringAfterLast('.')
                        val methodName = stacks.methodName
                        logging.Logger.e("AndroidAuto, $name, $methodName${tag?.let { ", $it" } ?: ""}")
                    }
                }
            }

            private const val DEBUG = false
        }
    }
}
