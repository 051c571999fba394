package parse

import app.parse.CheckResultParser

/** The check answered 1: there is something new to show. */
val CheckResultParser.isStatusOk: Boolean
    get() = checkResult == 1
