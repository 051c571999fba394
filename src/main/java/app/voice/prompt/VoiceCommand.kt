package app.voice.prompt

/**
 * The voice-command prompt a TtsPlayer is playing, reported back through onPromptFinished.
 */
enum class VoiceCommand {
    INTRO,
    COMMON,
    WHERE_TO_GO,
    REPEAT_WHERE_TO_GO,
    REPEAT_WHERE_TO_GO_LAST,
    READY_TO_GO,
    NAVI_HOME,
    NAVI_OFFICE,
    INSERT,
    REPLACE,
    INSERT_OR_REPLACE_DEST,
    EXTEND,
    CLOSE
}
