package app.location2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import model3.TransferProgress;
import model3.Vec2;
import speedtest.SpeedTestCallback;

public class NetSpeedTester {

    private static NetSpeedTester instance;

    private final Context context;
    private FTPClient ftpClient;

    public enum TransferSize {
        One_Kb(1024),
        Ten_Kb(1024 * 5);

        public int sizeBytes;

        TransferSize(int sizeBytes) {
            this.sizeBytes = sizeBytes;
        }
    }

    private NetSpeedTester(Context context) {
        this.context = context;
    }

    /**
     * Runs the system ping with 4 probes and a 300 s deadline. Returns the success rate (0..1) and
     * the average round trip.
     */
    static Vec2 pingGoogle() {
        String ip = "google.com";
        String pingCommand = "ping -c 4 -w 300 " + ip;

        try {
            Process process = Runtime.getRuntime().exec(pingCommand);

            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            final StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }

            inputStream.close();
            reader.close();
            process.destroy();

            // Empty output counts as failure and yields the default Vec2.
            if (output.toString().equals("")) throw new IOException();

            String[] lines = output.toString().split("\n");

            String pingResult = findPingSummary(lines);

            String[] pingResSP = pingResult.split(" ");

            // A normal summary splits into 10 tokens, e.g. "4 packets transmitted, 3 received, 25%
            // packet loss, time 3004ms". Token 5 is "25%", which gives a success rate of 0.75. Any
            // other shape, including the empty string from findPingSummary, counts as failure.
            if(pingResSP.length != 10) throw new IOException();

            int lossRate = Integer.parseInt(pingResSP[5].split("%")[0]);
            lossRate = 100 - lossRate;
            float successRate = (float)lossRate / 100;
            // Expects the last line to be the rtt line. "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2
            // ms" splits on "/" with index 4 = 12.3.
            String avgInfoLine = lines[lines.length - 1];
            String average = avgInfoLine.split("/")[4];
            float avgPing = Float.parseFloat(average);

            return new Vec2(successRate, avgPing);
        } catch (IOException | RuntimeException e) {
            return new Vec2();
        }
    }

    private static String findPingSummary(String[] split) {
        for (String test : split) if (test.contains("packets transmitted")) return test;
        return "";
    }

    /**
     * The first Context is kept; later calls ignore their argument.
     */
    static NetSpeedTester getInstance(Context context) {
        if(instance != null) return instance;
        instance = new NetSpeedTester(context);
        return instance;
    }

    /**
     * Needs a prior successful connectFtp. The client is disconnected at the end, so each test
     * needs a new connection.
     */
    void runDownloadTest(SpeedTestCallback callback,
                                int bufferSize, boolean showCalculateSpeed) {
        InputStream retrieveFileStream = null;
        try {
            String remote
                    = "/test_005m.zip";

            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            retrieveFileStream = ftpClient.retrieveFileStream(remote);

            byte[] buffer = new byte[bufferSize];

            long time = System.currentTimeMillis();
            int length;
            int total = 0;

            while ((length = retrieveFileStream.read(buffer)) != -1) {
                total += length;
                // progress in percent of the 5 MB test file
                if (showCalculateSpeed) {
                    // e.g. 2,621,440 bytes read reports 50. total * 100 stays within int for this
                    // file.
                    callback.onProgress(new TransferProgress(total * 100 / (1024 * 1024 * 5), 0, true));
                }
            }

            retrieveFileStream.close();

            ftpClient.disconnect();

            long moment = System.currentTimeMillis();

            // 5 MB are 40 Mbit
            int speed = (int) (40.0 / ((moment - time) / 1000.0));

            callback.onProgress(new TransferProgress(0, speed, true));

            callback.onComplete();

        } catch (Exception e) {
            releaseFtp(retrieveFileStream);
            // A cancelled test ends without any callback; other failures reach onError.
            if(callback.isCancelled()) return;
            callback.onError(e);
        }
    }

    /**
     * Creates a new client on every call. Returns true only after a positive reply and a
     * successful anonymous login. A failed login returns false but leaves the connection open.
     */
    boolean connectFtp() {

        try {
            ftpClient = new FTPClient();

            String server = "203.0.113.12";
            ftpClient.connect(server);

            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                //發生異常的處理
                ftpClient.disconnect();
            } else {
                if (ftpClient.login("ftp", "ftp")) { //設定帳號<ftp>與密<ftp>
                    ftpClient.enterLocalPassiveMode();
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private void releaseFtp(Closeable stream) {
        try { if (stream != null) stream.close(); } catch (IOException ignored) { }
        try { if (ftpClient != null) ftpClient.disconnect(); } catch (IOException ignored) { }
    }

    public boolean isConnected() {
        return ftpClient != null && ftpClient.isConnected();
    }

    void runUploadTest(SpeedTestCallback callback,
                                int bufferSize, boolean showCalculateSpeed) {
        try {
            // A millisecond timestamp gives each upload its own remote file name.
            final String localTime = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
                    .format(new Date());

            String remoteFile
                    = "/uploads/" + localTime;
            OutputStream outputStream = ftpClient.storeFileStream(remoteFile);

            try {
                byte[] bytesIn = new byte[bufferSize];

                long time = System.currentTimeMillis();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 1);
                long appUid = appInfo.uid;
                // Baseline of this UID's sent bytes, so the upload is measured from the platform
                // counter.
                long sentHere = TrafficStats.getUidTxBytes((int)appUid);

                // upload the buffer 1024 times
                int total = 0;

                // Sends bufferSize * 1024 bytes, e.g. 1 MiB for a 1024-byte buffer. total * 100
                // must fit an int, so bufferSize must stay at or below 20,971.
                for (int i = 0; i < 1024; i++) {
                    outputStream.write(bytesIn, 0, bufferSize);
                    outputStream.flush();
                    total += bufferSize;
                    if (showCalculateSpeed) {
                        callback.onProgress(new TransferProgress(total * 100 / (bufferSize * 1024), 0, false));
                    }
                }
                outputStream.close();//上傳結束
                ftpClient.disconnect();

                sentHere = TrafficStats.getUidTxBytes((int)appUid) - (long)sentHere;
                long moment = System.currentTimeMillis();

                // The counter includes other traffic from the same UID, so the count is capped at
                // the bytes written here.
                sentHere = sentHere>total ? total : sentHere;

                // megabits sent
                double bytes = sentHere / 1024.0 / 1024.0 * 8.0;

                // e.g. 1,048,576 bytes sent in 2000 ms gives 8 / 2 = 4 Mbit/s.
                int sec = (int)(bytes/((moment - time) / 1000.0));

                callback.onProgress(new TransferProgress(0, sec, false));

                callback.onComplete();

            } catch (Exception e) {
                // Failures in this block close the stream and are passed on to the outer handler.
                if(outputStream != null) outputStream.close();
                throw e;
            }
        } catch (Exception e) {
            releaseFtp(null);
            if(callback.isCancelled()) return;
            callback.onError(e);
        }
    }
}
