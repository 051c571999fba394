/*
 * Suspending call that fetches the member account for the given context.
 */
package com.tortafen.ui.demo

import android.content.Context
import app.auth.WebApi

suspend fun contextLookup(
    context: Context
) = WebApi.MemberApi.getAccount(context)
