/*
 * Names recorded voice clips without any values: prompts, error messages, destination choices and
 * the start and end beeps. Any code that uses ordinal() or name() depends on declaration order and
 * spelling. INTRODUCTION is ordinal 0 and SR_BEEP_END is ordinal 28, so inserting a constant
 * shifts every ordinal after it. getEntries returns a shared EnumEntries list built once from
 * values().
 */
package com.tortafen.model.tts;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum SndRecordedWaveType {
    INTRODUCTION,
    WHERE_TO_GO,
    WHERE_TO_GO_HAS_DEST,
    TRY_AGAIN_PLEASE,
    REPEAT_GO_OR_NEXT,
    REPEAT_OR_GO,
    READY,                          // 語音介紹─短訊
    NO_NEXT_ENTRY,
    NO_RESULT,                      // 找不到該地址
    NO_SEARCH_ADDRESS,
    NO_HOME,                        // 請先編輯自宅
    NO_OFFICE,                      // 請先編輯公司
    NO_VOICE_INPUT,                 // 重複說一次指令, 或聲音太小無法進行語音辨識
    NO_VOICE_INPUT_TWICE,           // 重複說一次指令, 或聲音太小無法進行語音辨識─短訊
    CANNOT_LOCATE_ADDRESS,
    ASK_EXTEND_DEST_OR_SET_MIDDLE,  // 是否將所說地點設定成終點或中途點
    ASK_REPLACE_DESTINATION,        // 是否將所說地點設定成終點
    ALREADY_EXIST,                  // 此目的地已存在，無須儲存
    SORRY,                          // 抱歉
    ROUTE_PLAN_FAIL,                // 目的地太近或點位錯誤無法進行規劃
    ROUTE_PLANNING,                 // 路徑規劃中-請稍等
    EXPEND_DESTINATION,             // 加到終點
    REPLACE_DESTINATION,            // 切換成終點
    SET_MIDDLE,                     // 加到中途點
    HOME,                           // 回到自宅
    OFFICE,                         // 回到公司
    LEAVE,                          // 說完了
    SR_BEEP_START,                  // BEEEP
    SR_BEEP_END                     // BEEP

    ;

    private static final EnumEntries<SndRecordedWaveType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SndRecordedWaveType> getEntries() {
        return entries;
    }


}
