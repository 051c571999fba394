package app.pad

/** 檔案大小（位元組） */
@JvmInline
value class FileSizeBytes(val value: Long)
