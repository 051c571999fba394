/*
 * Holds a versioned pool of actions and commands decoded from JSON and matches input text against
 * their sentences: actions by prefix, commands only by exact equality, with list order deciding
 * which entry wins.
 */
package com.tortafen.analytics.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
internal data class VrCommandInfo(
    val version: Int,
    @SerialName("action_pool")
    val actionList: List<ActionInfo>,
    @SerialName("command_pool")
    val commandList: List<CommandInfo>
) {

    /**
     * For example, the sentence "open" selects an action for the input "open map", while
     * checkCommand would reject that same input.
     */
    fun checkAction(data: String): ActionInfo? = actionList.firstOrNull {action ->
        action.sentences.any { word ->
            data.startsWith(word)
        }
    }

    fun checkCommand(data: String): CommandInfo? = commandList.firstOrNull { command ->
        command.sentences.any { word ->
            data == word
        }
    }

    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /**
         * Malformed JSON yields null instead of an exception, and unknown keys are ignored.
         */
        fun fromJson(jsonStr: String): VrCommandInfo? {
            return try {
                json.decodeFromString(serializer(), jsonStr)
            } catch (_: SerializationException) {
                null
            }
        }
    }
}
