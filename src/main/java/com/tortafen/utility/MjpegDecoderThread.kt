/*
 * A worker thread that reads an MJPEG stream through SecureUrlFetcher and hands each frame to a
 * FrameCallback. For each part it reads header lines up to Content-Length, reads that many bytes,
 * and decodes them into a bitmap scaled to 480x360. run calls startStream, which connects when no
 * stream is open, records the current thread id in the companion lastThreadId and enters readLoop.
 * That id is shared by all instances, so a newer decoder that connects makes older ones stop at
 * their next ownership check. The loop also ends on stopDecoding or on any exception. onUrl is
 * sent once per connection before the first frame, and onError(true) only when startStream throws
 * an IOException.
 */
package com.tortafen.utility

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.net.MalformedURLException
import java.util.Locale

class MjpegDecoderThread(application: Application, url: String, callback: FrameCallback) : Thread() {

    private val url: String

    /**
     * Length of the frame being read: -1 until a header is parsed, and reset to -1 on each new
     * connection.
     */
    private var contentLength: Int = -1
    /**
     * Makes onUrl fire only once per connection; startStream clears it.
     */
    private var firstFrameSent: Boolean = false
    /**
     * Volatile so that a stopDecoding call from another thread is seen by the reading loop.
     */
    @Volatile
    private var stopped = false
    private var cancelled = false

    private var callback: FrameCallback? = callback

    private val source: SecureUrlFetcher

    interface FrameCallback {
        fun onUrl(url: String)
        fun onFrame(frame: Bitmap)
        fun onError(fatal: Boolean)
    }

    private fun sendFrame(bitmap: Bitmap?) {
        // A frame that failed to decode arrives here as null and is dropped without any callback.
        if (bitmap == null || bitmap.height == -1) {
            return
        }

        if (!firstFrameSent) {
            firstFrameSent = true
            callback?.onUrl(url)
        }

        callback?.onFrame(bitmap)
    }

    /**
     * The decoded image is stretched to a fixed 480x360 regardless of its aspect ratio. A failed
     * decode or an out-of-memory error is logged and yields null, so a bad frame is skipped rather
     * than ending the stream.
     */
    private fun createBitmap(bytes: ByteArray?) : Bitmap? {
        if (bytes == null) {
            return null
        }

        try {
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

            return Bitmap.createScaledBitmap(bitmap, 480, 360, false)
        } catch (oome: OutOfMemoryError) {
            Logger.logException(oome)
        } catch (e: Exception) {
            Logger.logException(e)
        }

        return null
    }

    private fun parseUrl(url: String) : String {
        return if (!url.contains("thb.gov.tw:443")) {
            url
        } else url.replace("https", "http").replace("thb.gov.tw:443", "thb.gov.tw")
    }

    @Throws(IOException::class)
    private fun readCacheBuffer(inputStream: DataInputStream?, length: Int, skip: Boolean, newAlloc: Boolean): ByteArray? {
        if (inputStream == null) {
            return null
        }

        if (skip) {
            if (newAlloc) {
                var waitingLength = length
                while (waitingLength > 0) {
                    val skipped = inputStream.skipBytes(waitingLength)
                    waitingLength -= skipped
                }
            } else {
                inputStream.skipBytes(length)
            }

            return null
        }

        // A length of zero is allowed and returns an empty array, which then decodes to no frame.
        if (length < 0) {
            throw IOException("Invalid content length: $length")
        }

        if (newAlloc) {
            // Grow the frame buffer with the data actually received instead of the announced size
            val chunk = ByteArray(minOf(length, READ_CHUNK_SIZE))
            val out = ByteArrayOutputStream(chunk.size)
            var waitingLength = length
            while (waitingLength > 0 && !cancelled) {
                val read = inputStream.read(chunk, 0, minOf(waitingLength, chunk.size))
                // A negative read means the stream ended, so a truncated frame throws and readLoop
                // stops.
                if (read < 0) {
                    throw EOFException("Stream ended before frame was complete")
                }
                out.write(chunk, 0, read)
                waitingLength -= read
            }

            return out.toByteArray()
        }

        val b = ByteArray(length)
        inputStream.read(b)

        return b
    }

    @Throws(IOException::class)
    private fun readContentLength(inputStream: DataInputStream?): Int {
        if (inputStream == null) {
            return 0
        }

        var line: String? = ""
        var count = 0
        while (isNotLengthHeader(line)) {
            line = inputStream.readLine()
            if (count > 10000) {
                throw IOException("Can't read length tag,or content is html body...")
            }
            count++
        }

        // Skips two bytes after the Content-Length line, so the frame data is expected to start
        // right after a CRLF that ends the part headers.
        inputStream.skipBytes(2)

        return parseContentLength(line)
    }

    /**
     * Strips the prefix, trims characters up to ' ' from both ends and parses the rest:
     * "Content-Length: 15320 " gives 15320. A null line or a non-numeric value gives 0.
     */
    private fun parseContentLength(contentLengthLine: String?): Int {
        if (contentLengthLine == null) {
            return 0
        }

        var lowerCase = contentLengthLine.lowercase(Locale.TAIWAN)
        try {
            lowerCase = lowerCase.replace("content-length:", "")

            // Trim whitespace from both ends before parsing
            var leftIndex = 0
            var rightIndex = lowerCase.length - 1
            var findChar = false

            // The left edge advances first; once a visible character is found, the right edge
            // moves inward. An all-blank value leaves an empty substring, whose toInt throws and
            // so yields 0.
            while (leftIndex <= rightIndex) {
                val traceChar = if (findChar) lowerCase[rightIndex] else lowerCase[leftIndex]
                if (!findChar) {
                    if (traceChar <= ' ') {
                        leftIndex++
                    } else {
                        findChar = true
                    }
                } else {
                    if (traceChar > ' ') {
                        break
                    }
                    rightIndex--
                }
            }

            return lowerCase.subSequence(leftIndex, rightIndex + 1).toString().toInt()
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }

        return 0
    }

    /**
     * Ownership is checked before reading a header and again before delivering a frame. If another
     * thread has claimed lastThreadId in between, this loop stops without sending that frame.
     * Exceptions end the loop silently, without onError.
     */
    private fun readLoop() {
        while (!stopped) {
            try {
                // available() is sampled before the frame is read, and the 100 ms pause happens
                // only when it reports -1. If there is no stream, status is null and no pause
                // occurs.
                val status = source.getInputStream()?.available()
                if (!isOwnerThread()) {
                    stopped = true
                } else {
                    contentLength = readContentLength(source.getInputStream())

                    val bitmapBytes = readCacheBuffer(source.getInputStream(), contentLength, false, true)
                    if (isOwnerThread()) {
                        // A stopDecoding call made while a frame was being read discards that
                        // frame instead of delivering it.
                        if (stopped) {
                            break
                        }

                        sendFrame(createBitmap(bitmapBytes))
                    } else {
                        stopped = true
                    }
                }

                if (status == -1) {
                    sleep(100L)
                }
            } catch (ioe: IOException) {
                stopped = true
                ioe.printStackTrace()
            } catch (aioobe: ArrayIndexOutOfBoundsException) {
                stopped = true
                aioobe.printStackTrace()
            } catch (npe: NullPointerException) {
                stopped = true
                npe.printStackTrace()
            } catch (ie: InterruptedException) {
                stopped = true
                ie.printStackTrace()
            } catch (iobe: IndexOutOfBoundsException) {
                stopped = true
                iobe.printStackTrace()
            } catch (e: Exception) {
                stopped = true
                e.printStackTrace()
            }
        }

        // Disconnect runs however the loop ended, including after exceptions.
        try {
            source.disconnect()
        } catch (e: IOException) {
            Logger.logException(e)
        }
    }

    /**
     * Compares against the companion value shared by all decoder instances, not a per-instance
     * field.
     */
    private fun isOwnerThread(): Boolean {
        val curThreadId = Thread.currentThread().id
        return curThreadId == lastThreadId
    }

    private fun isNotLengthHeader(input: String?): Boolean {
        return if (input != null) {
            input.lowercase(Locale.TAIWAN).let {
                !it.startsWith("content-length:")
            }
        } else
            true
    }

    @Throws(MalformedURLException::class)
    private fun startStream() {
        if (source.getInputStream() == null) {
            lastThreadId = Thread.currentThread().id

            contentLength = -1
            firstFrameSent = false

            source.connect()
        }

        if (isOwnerThread()) {
            readLoop()
        } else
            stopDecoding()
    }

    fun isStopped() : Boolean {
        return stopped
    }

    fun stopDecoding() {
        stopped = true
    }

    /**
     * Passing null silences all callbacks, since every call site uses a safe call.
     */
    fun setCallback(callback: FrameCallback?) {
        this.callback = callback
    }

    /**
     * readLoop catches its own exceptions, so only a failure while connecting reaches onError.
     * onError runs on this decoder thread.
     */
    override fun run() {
        try {
            startStream()
        } catch (ioe: IOException) {
            callback?.onError(true)
            ioe.printStackTrace()
        }
    }

    companion object {
        private var lastThreadId: Long = 0L

        private const val READ_CHUNK_SIZE = 8192
    }

    /**
     * parseUrl runs before the fetcher is built, so the connection and onUrl both use the
     * rewritten URL.
     */
    init {
        name = "MJPGDecoder"

        this.url = parseUrl(url)
        this.source = SecureUrlFetcher(application, this.url)
    }
}
