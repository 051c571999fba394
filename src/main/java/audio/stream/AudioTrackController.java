/*
 * Wraps one streaming AudioTrack for 16- or 8-bit PCM playback. initialize() releases any earlier
 * track, sizes the buffer from the platform minimum and an optional minimum duration, then builds
 * the track and waits for it to report STATE_INITIALIZED. play() resets the per-session counters
 * and starts the track, optionally arming periodic callbacks that onPeriodicNotification forwards
 * to a handler. writeSamples() then feeds samples in 80 ms slices while the track is playing.
 * stop(), stopNow() and release() tear it down. Most methods are synchronized, but setWriteAborted
 * is not, so another thread can end a write loop that holds the lock.
 */
package audio.stream;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;

import app.util.AppFlags;

/**
 * Plays PCM audio through an AudioTrack and posts periodic position notifications to a handler.
 */
public class AudioTrackController implements AudioTrack.OnPlaybackPositionUpdateListener {
    private static final boolean debug = AppFlags.debugMode;

    /*
     * Handler to receive PlaybackPositionUpdate events.
     */
    protected Handler positionHandler = null;
    
    /*
     * When set, pending writes stop and stop() also pauses the track.
     */
    protected volatile boolean writeAborted = false;

    /*
     * Small block of 16-bit little-endian PCM samples.
     */
    public static final byte[] sampleData = new byte[] {
        1, 0, 3, 0, -1, -1, -3, -1,
        2, 0, 4, 0, -2, -1, -4, -1,
        0, 0, -2, -1, -1, -1, 4, 0,
        2, 0, -3, -1, -4, -1, 0, 0,
    };

    /**
     * Null until initialize() succeeds and again after release(); the public methods that use it
     * check for null first.
     */
    protected AudioTrack audioTrack = null;
    protected int channels = 1;             // 1:mono; 2: stereo
    protected int bitsPerSample = 16;       // 8 or 16
    protected int sampleRate = 8000;
    /**
     * Overwritten by initialize(); this default only matters before the first call.
     */
    protected int streamType = AudioManager.STREAM_SYSTEM;
    /**
     * Size in bytes handed to the AudioTrack builder: the platform minimum, possibly multiplied in
     * initialize().
     */
    protected int bufferSize = 0;

    /**
     * Zero means nothing has been written since play(); the first writeSamples() call sets it and
     * captures startHeadPosition.
     */
    protected long startTime = 0;
    protected int startHeadPosition = 0;
    /**
     * Adds the full length in bytes of every array passed to writeSamples, whatever offset and
     * size were given.
     */
    protected int bytesWritten = 0;
    /**
     * The Message.what used for every periodic notification of the current session.
     */
    protected int notifyWhat = 0;
    /**
     * Sent as arg1 and then incremented, so the first callback after play() carries 0.
     */
    protected int periodicCount = 0;
    protected boolean markerReached = false;

    /**
     *
     * Initialize an object used for playback only. 
     * 
     * @param streamType    esp. AudioManager.STREAM_MUSIC
     * @param channelCount  1: mono; 2: stereo
     * @param sampleSize    8: 8-bits/sample; 16: 16-bit/sample
     * @param sampleRate    samples per second
     *
     * @return              true: OK; false: fail to create AudioTrack object
     */
    public synchronized boolean initialize(int streamType, int channelCount, int sampleSize, int sampleRate) {
        // Passing -1 skips the duration-based enlargement, so the buffer stays at the platform
        // minimum.
        return initialize(streamType, channelCount, sampleSize, sampleRate, -1);
    }

    /**
     *
     * Initialize an object used for playback only. 
     * 
     * @param minBufferTime buffer length in ms to reserve at least; ignored when not positive
     * @return              true: OK; false: fail to create AudioTrack object
     */
    public synchronized boolean initialize(int streamType, int channelCount, int sampleSize, int sampleRate, int minBufferTime) {
        // Releasing first means a repeated initialize() never leaves an earlier track alive;
        // release() also stops it.
        release();

        // Any channel count other than 1 maps to stereo, and any sample size other than 8 maps to
        // 16-bit.
        int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int audioFormat = sampleSize == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;

        this.channels = channelCount;
        this.bitsPerSample = sampleSize;
        this.sampleRate = sampleRate;
        this.streamType = streamType;

        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (minBufferTime > 0) {
            final int BUFFER_SIZE_NODES_MAX = 20;
            // Bytes needed for minBufferTime: at 16000 Hz, mono, 16-bit and 500 ms this is
            // 16000*1*16/8 = 32000 bytes per second, times 500/1000, giving 16000.
            int bytesBufferTime = this.sampleRate * this.channels * this.bitsPerSample / 8 * minBufferTime / 1000;
            if (bufferSize < bytesBufferTime) {
                // Ceiling division, so the result covers the request: a 1280-byte minimum and
                // 16000 bytes needed give (16000+1279)/1280 = 13, or 16640 bytes.
                int multiple = (bytesBufferTime + bufferSize - 1) / bufferSize;
                // Caps the buffer at 20 times the platform minimum, so a very long minBufferTime
                // gets less than it asked for.
                if (multiple > BUFFER_SIZE_NODES_MAX) {
                    multiple = BUFFER_SIZE_NODES_MAX;
                }

                bufferSize *= multiple;
            }
        }

        // The legacy stream type comes from the caller; the content type and usage are the same
        // for every track.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(streamType)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build();
        AudioFormat audioFormatObj = new AudioFormat.Builder().setEncoding(audioFormat).setSampleRate(sampleRate)
                .setChannelMask(channelConfig).build();
        // Stream mode: audio is pushed with write() after play() instead of being loaded up front.
        audioTrack = new AudioTrack.Builder().setAudioAttributes(audioAttributes).setBufferSizeInBytes(bufferSize)
                .setAudioFormat(audioFormatObj).setTransferMode(AudioTrack.MODE_STREAM).build();
        // With 10 ms and 5 retries, this polls at most seven times, with six sleeps, about 60 ms.
        if (waitForState(AudioTrack.STATE_INITIALIZED, 10, 5)) {
            // Position callbacks are registered only on a track that reached STATE_INITIALIZED.
            audioTrack.setPlaybackPositionUpdateListener(this);
        } else {
            // A track that never initialized is released and dropped, so the method returns false
            // and later calls see no track.
            audioTrack.release();
            audioTrack = null;
        }

        return (null != audioTrack);
    }

    /**
     * Volatile and unsynchronized, so it takes effect while another thread holds the lock inside
     * writeSamples.
     */
    public void setWriteAborted(boolean abort) {
        writeAborted = abort;
    }

    /**
     * An interrupt ends only the current sleep; the exception is discarded, so the thread's
     * interrupt flag stays cleared.
     */
    protected void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {}
    }

    /*
     *  Starts playback; when periodInMs is positive, posts periodic notifications to the handler.
     */
    public synchronized boolean play(Handler handler, int notifyWhat, int periodInMs) {
        // Returns false without touching handler, counters or abort state.
        if (null == audioTrack) {
            return false;
        }

        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return false;
        }

        // May be null; onPeriodicNotification then posts nothing.
        positionHandler = handler;
        this.notifyWhat = notifyWhat;
        startTime = 0;
        periodicCount = 0;
        bytesWritten = 0;
        markerReached = false;
        // Clears an abort left by an earlier stop so this session's writes go through.
        writeAborted = false;

        // When the track is already playing, play() only resets the counters, the handler and the
        // abort flag.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
            waitForPlayState(AudioTrack.PLAYSTATE_PLAYING, 10, 5);
        }

        if (periodInMs > 0) {
            // The period is given in frames: 16000 Hz and 100 ms give 1600 frames per callback.
            audioTrack.setPositionNotificationPeriod(this.sampleRate * periodInMs / 1000);
        }

        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        // Release is also run when the object is collected.
        release();
        super.finalize();
    }

    /*
     *  Stops playback; also pauses the track when writing was aborted.
     */
    public synchronized boolean stop() {
        // No track means nothing to stop, which counts as success.
        if (null == audioTrack) {
            return true;
        }

        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            try {
                audioTrack.stop();
                waitForPlayState(AudioTrack.PLAYSTATE_STOPPED, 10, 5);
                // In stream mode stop() lets already-written audio play out; pausing as well halts
                // it at once when writing was aborted.
                if (writeAborted) {
                    audioTrack.pause();
                    waitForPlayState(AudioTrack.PLAYSTATE_PAUSED, 10, 5);
                }
            } catch (Exception ex) {
            }
        }

        return true;
    }

    /**
     * Stops without waiting for the play state, without pausing and without catching exceptions.
     */
    public synchronized boolean stopNow() {
        if (null != audioTrack) {
            audioTrack.stop();
        }

        return true;
    }

    /*
     *  Stops and releases the AudioTrack object.
     */
    public synchronized void release() {
        // Stops first so the track is no longer playing when it is released.
        stop();
        if (null != audioTrack) {
            audioTrack.release();
            // The wait's result is ignored; the field is cleared either way.
            waitForState(AudioTrack.STATE_UNINITIALIZED, 10, 5);
            audioTrack = null;
        }
    }

    /**
     * Precondition: audioTrack is not null. Values other than the three play states return false
     * at once, with no polling.
     */
    protected boolean waitForPlayState(int playState, int sleep, int maxRetry) {
        final int states[] = new int[] {
            AudioTrack.PLAYSTATE_STOPPED,
            AudioTrack.PLAYSTATE_PAUSED,
            AudioTrack.PLAYSTATE_PLAYING,
        };

        boolean validState = false;
        for (int i = 0; i < states.length; ++i) {
            if (playState == states[i]) {
                validState = true;
                break;
            }
        }

        if (!validState) {
            return false;
        }

        int count = 0;
        while (true) {
            if (audioTrack.getPlayState() == playState) {
                break;
            } else if (count++ > maxRetry) {
                break;
            }

            sleepQuietly(sleep);
        }

        // True only when the state matched within the first maxRetry+1 polls: with maxRetry 5, a
        // match on poll six leaves count at 5 and returns true.
        return count <= maxRetry;
    }

    /**
     * Same polling as waitForPlayState, for the two track states; it also needs audioTrack to be
     * non-null.
     */
    protected boolean waitForState(int state, int sleep, int maxRetry) {
        final int states[] = new int[] {
            AudioTrack.STATE_UNINITIALIZED,
            AudioTrack.STATE_INITIALIZED,
        };

        boolean validState = false;
        for (int i = 0; i < states.length; ++i) {
            if (state == states[i]) {
                validState = true;
                break;
            }
        }

        if (!validState) {
            return false;
        }

        int count = 0;
        while (true) {
            if (audioTrack.getState() == state) {
                break;
            } else if (count++ > maxRetry) {
                break;
            }

            sleepQuietly(sleep);
        }

        return count <= maxRetry;
    }

    /**
     * Writes all of the given samples.
     *
     * @return false when the track is missing or not playing
     */
    public synchronized boolean write(short[] audioData) {
        // A null array throws NullPointerException when its length is read.
        return writeSamples(audioData, 0, audioData.length);
    }

    /*
     *  Writes PCM samples in 80 ms segments until all are written or writing is aborted.
     */
    public synchronized boolean writeSamples(short[] audioData, int offsetInSamples, int sizeInSamples) {
        if (null == audioTrack) {
            return false;
        }

        // Writing before play() or after stop() returns false and writes nothing.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            return false;
        }

        // Captures the head position and clock at the first write after play().
        if (startTime == 0) {
            startHeadPosition = audioTrack.getPlaybackHeadPosition();
            startTime = SystemClock.elapsedRealtime();
            audioTrack.getPlaybackHeadPosition();
        }

        bytesWritten += (audioData.length * 2);
        final int SEGMENT_DURATION = 80; // ms
        // Samples per 80 ms slice: 16000 Hz, mono, 16-bit gives 16000*80*1*2/1000/2 = 1280 shorts.
        int sizeSegmentInShorts = this.sampleRate * SEGMENT_DURATION * this.channels * (this.bitsPerSample / 8) / 1000 / 2;
        // The abort flag is checked between slices, so another thread can end a long write after
        // the current slice is queued.
        while (!writeAborted && sizeInSamples > 0) {
            int size = Math.min(sizeSegmentInShorts, sizeInSamples);
            int result = audioTrack.write(audioData, offsetInSamples, size);
            // A negative result is an error code; the remaining samples are dropped and false is
            // returned.
            if (result < 0) {
                return false;
            }

            sizeInSamples -= size;
            offsetInSamples += size;
        }

        // Also returns true when an abort ended the loop early.
        return true;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // Only records the event; play() resets it.
        markerReached = true;
    }

    /**
     *  Posts the running period counter to the handler.
     */
    @Override
    public void onPeriodicNotification(AudioTrack track) {
        if (null != positionHandler) {
            // The message goes to the handler's own thread, not the AudioTrack callback thread;
            // arg2 is always 0.
            positionHandler.sendMessage(positionHandler.obtainMessage(notifyWhat, periodicCount++, 0));
        }
    }
}
