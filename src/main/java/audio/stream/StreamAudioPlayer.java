/*
 * Plays queued 16-bit PCM frames on background threads. queueFrame() puts each frame on frameQueue
 * and records it in the playlist. startPlayback() needs a non-empty playlist; it stops any earlier
 * session, then starts a data thread and a play thread. The play thread takes audio focus,
 * re-creates the shared track at 16 kHz mono and writes frames in order. It stops when playing
 * clears, paused is set, or the queue is empty after the data thread has ended, and then posts a
 * completion message. stopThreads() clears playing, aborts writes, joins both threads with bounded
 * retries and releases the track.
 */
package audio.stream;

import logging.Logger;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class StreamAudioPlayer implements AudioManager.OnAudioFocusChangeListener {
    private static final String DEBUG_KEY = "PlayStreamAudio";
    /**
     * One controller reused by every session; each play thread re-initializes it.
     */
    private final AudioTrackController player = new AudioTrackController();


    /**
     * Holds two entries per queued frame, an int[] id then the frame; startPlayback only checks
     * whether it is empty.
     */
    private final Vector playlist;
    private final LinkedList queue = new LinkedList();
    private Thread playThread = null;
    private Thread dataThread = null;
    private boolean notifyEnd = true;
    /**
     * Set by startPlayback and cleared by stopThreads; both worker threads poll it.
     */
    private boolean playing = false;
    /**
     * While true, the play loop exits before writing anything.
     */
    private boolean paused = false;
    private int frameCount = 0;
    /**
     * FIFO of frames waiting to be written, guarded by its own monitor.
     */
    private final ArrayList frameQueue = new ArrayList();
    private final Handler handler;
    private final Context context;
    /**
     * Static, so it is shared by all instances; it is sent as arg2 of the completion message.
     */
    private static int playCount = 0;
    private final Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            Logger.info(DEBUG_KEY, "Data thread into");
            // Skips the work when stopThreads cleared the flag before this thread ran.
            if (isPlaying()) {
                process();
                Logger.debug(DEBUG_KEY, "mCountFrames=" + frameCount);
            }

            Logger.info(DEBUG_KEY, "Data thread leave");
        }

        private void process() {
        }
    };
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {

            // Focus is requested for each session and given back at the end of run().
            AudioManager audioManager = getContext().getSystemService(AudioManager.class);
            audioManager.requestAudioFocus(StreamAudioPlayer.this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            getPlayer().stop();
            getPlayer().release();
            AudioTrackController player = getPlayer();
            // 1 when playback ran to the end while still playing, otherwise 2
            int completeCode = 2;

            // A failed initialize writes nothing, but the queue is still cleared and completion is
            // still posted with code 2.
            if (!player.initialize(AudioManager.STREAM_MUSIC, 1, 16, 16000)) {
                Logger.error(DEBUG_KEY, "fail to create AudioTrack object.");
            } else if (isPlaying()) {
                setFrameCount(0);
                // No handler and a zero period, so no position messages are sent.
                player.play(null, 0, 0);

                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }

                while (isPlaying() && !isPaused()) {
                    short[] buffer;
                    // The head frame is read and removed under the queue's lock so queueFrame() on
                    // another thread cannot interleave.
                    synchronized (getFrameQueue()) {
                        if (!getFrameQueue().isEmpty()) {
                            buffer = (short[]) getFrameQueue().get(0);
                            getFrameQueue().remove(0);
                        } else {
                            buffer = null;
                        }
                    }

                    if (buffer != null) {
                        player.write(buffer);
                        // Drains queued frames back to back; write() blocks until each frame is
                        // queued to the track.
                        continue;
                    }
                    // With an empty queue the loop ends once the data thread is gone, otherwise it
                    // polls again after 1 ms.
                    if (getDataThread() == null || !getDataThread().isAlive()) {
                        break;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ex) {
                    }
                }

                Logger.debug(DEBUG_KEY, "mCountFrames= " + getFrameCount());
                // Still playing means the loop ended on its own (queue drained or paused), so
                // remaining audio is allowed to finish and the code becomes 1; after stopThreads
                // it stays 2.
                if (isPlaying()) {
                    player.stopNow();
                    completeCode = 1;
                }
            }

            synchronized (getFrameQueue()) {
                // Drops unplayed frames so the next session does not start with them.
                getFrameQueue().clear();
            }

            if (isNotifyEnd() && getHandler() != null) {
                getHandler()
                        .sendMessage(
                                getHandler()
                                        .obtainMessage(
                                                18,
                                                completeCode,
                                                getSessionCount()));
            }
            // Releases the focus taken at the start of this run.
            audioManager.abandonAudioFocus(StreamAudioPlayer.this);
        }
    };

    public StreamAudioPlayer(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        playlist = new Vector();
    }


    public synchronized boolean isAvailable() {
        return true;
    }

    /**
     * Returns the new session number, or 0 when waiting or when the playlist is empty.
     */
    public synchronized int startPlayback(boolean notifyEnd, boolean wait)
    {
        int returnCount = 0;
        if (playlist.isEmpty()) {
            Logger.warn(DEBUG_KEY, "Without playing item");
            // An empty playlist is reported at once as a finished session with arg1 1, and no
            // threads start.
            handler
                    .sendMessage(
                            handler
                                    .obtainMessage(
                                            18,
                                            1,
                                            playCount));
            return 0;
        }

        // Ends any earlier session first, so only one pair of threads runs at a time.
        stopThreads(0);

        if (!wait) {
            // Only non-waiting calls advance the session number; the completion message reads
            // playCount when it is sent.
            ++playCount;
            returnCount = playCount;
        }
        this.notifyEnd = notifyEnd;
        // Set before the threads start, so their first isPlaying() checks pass.
        playing = true;
        queue.clear();

        dataThread = new Thread(dataRunnable);
        dataThread.start();
        playThread = new Thread(playRunnable);
        playThread.start();

        // The caller blocks until both threads end; the object's lock is held meanwhile, so
        // stopThreads() from another thread waits too.
        if (wait) {
            try {
                if (dataThread != null) {
                    dataThread.join();
                    dataThread = null;
                }
                if (playThread != null) {
                    playThread.join();
                    playThread = null;
                }
            } catch (InterruptedException e) {
                // An interrupted join is printed, and the method returns without waiting further.
                e.printStackTrace();
            }
        }

        return returnCount;
    }

    @Override
    public void onAudioFocusChange(int i) {

    }

    public void clearPlaylist() {
        synchronized (playlist) {
            // Empties only the playlist; frames already on frameQueue stay.
            playlist.clear();
        }
    }

    public synchronized void stopAndRelease() {
        stopThreads(0);
        // Leaves writeAborted true on the controller until the next play() clears it.
        player.setWriteAborted(true);
        player.stop();
        player.release();
    }

    /**
     * With paused true the new play thread leaves its loop at once and, if still playing, posts
     * code 1 without writing any frame.
     */
    public int setPausedAndPlay(boolean paused)
    {
        this.paused = paused;
        return startPlayback(true, false);
    }

    public void queueFrame(short[] buffer, boolean end){
        // Empty frames are ignored, and a null frame throws NullPointerException.
        if(buffer.length <= 0){
            return ;
        }
        // Changes the caller's array in place; the same array is queued, so the written frame
        // starts with this flag value.
        buffer[0] = (short) (end?0:1);

        enqueue(4, buffer);
    }

    private void enqueue(int msgId, Object obj) {
        int[] item = new int[]{msgId};
        synchronized (playlist) {
            playlist.add(item);
            playlist.add(obj);
        }
        synchronized (frameQueue) {
            // The cast holds because queueFrame is the only caller and passes short[].
            frameQueue.add((short[]) obj);
        }
    }

    /**
     * Each join waits 3 s; after the fifth timeout (i runs 0 to 4) the thread is interrupted,
     * given 600 ms more, then dropped whether or not it ended.
     */
    public synchronized void stopThreads(long waitTime) {

        playing = false;

        // Lets a write in progress on the play thread end after its current 80 ms slice.
        player.setWriteAborted(true);

        try {
            if (dataThread != null) {
                int i = 0;
                while (true) {
                    dataThread.join(3000);
                    if (!dataThread.isAlive()) {
                        dataThread = null;
                        break;
                    }

                    if (i++ > 3) {
                        Logger.error(DEBUG_KEY, "Fail to wait data thread end.");
                        dataThread.interrupt();
                        dataThread.join(600);
                        dataThread = null;
                        break;
                    }
                }
            }

            if (playThread != null) {
                int j = 0;
                while (true) {
                    playThread.join(3000);
                    if (!playThread.isAlive()) {
                        playThread = null;
                        break;
                    }

                    if (j++ > 3) {
                        Logger.error(DEBUG_KEY, "Fail to wait play thread end.");
                        playThread.interrupt();
                        playThread.join(600);
                        playThread = null;
                        break;
                    }
                }
            }
            // Optional extra pause after both threads are handled.
            if (waitTime > 0) {
                Thread.sleep(waitTime);
            }
        } catch (Exception ex) {
        }

        // Runs even when a join was interrupted, because the catch above swallows the exception.
        queue.clear();

        // Releases the track on the caller's thread; the controller's own lock orders this against
        // a write still running.
        player.stop();
        player.release();
    }

    private Context getContext() {
        return context;
    }

    private int getFrameCount() {
        return frameCount;
    }

    private Thread getDataThread() {
        return dataThread;
    }

    private Handler getHandler() {
        return handler;
    }

    private boolean isPaused() {
        return paused;
    }

    private boolean isPlaying() {
        return playing;
    }

    private boolean isNotifyEnd() {
        return notifyEnd;
    }

    private ArrayList getFrameQueue() {
        return frameQueue;
    }

    private AudioTrackController getPlayer() {
        return player;
    }

    private void setFrameCount(int count) {
        frameCount = count;
    }

    private static int getSessionCount() {
        return playCount;
    }
}
