package com.tortafen.model.tts;

import androidx.annotation.Keep;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

@Keep
public enum TtsCategoryEnum {
    // 華語
    MANDARIN( TtsCategoryId.constructor_impl("E52997A5-B709-4244-A9C1-4968E979E3B0")),

    // 台語
    TAIWANESE_HOKKIEN(TtsCategoryId.constructor_impl("00255A5E-0BDF-46B8-8CC7-01672DC6C368")),

    // 英語
    ENGLISH( TtsCategoryId.constructor_impl("82B83FCF-F6FA-4BA3-AEE6-4232A3F585ED"));

    private static final EnumEntries<TtsCategoryEnum> entries;
    /**
     * Holds the string produced by TtsCategoryId.constructor_impl for each language.
     */
    private final String categoryId;

    public static EnumEntries<TtsCategoryEnum> getEntries() {
        return entries;
    }

    TtsCategoryEnum( String categoryId ){
        this.categoryId = categoryId;
    }

    //取得categoryId_
    public final String getCategoryId_9_wuUDw(){

        return this.categoryId;
    }

    static {
        // The static block runs after every constant is built, so values() is complete here.
        TtsCategoryEnum[] $values = TtsCategoryEnum.values();
        entries = EnumEntriesFactory.create($values);
    }

}
