package zip;

import android.os.AsyncTask;

import java.io.File;

/**
 * Unzips one downloaded map archive in the background (FileUnzipper) and reports start, whole-percent
 * progress, failure or completion to the download service's listener.
 */
public class UnzipTask extends AsyncTask<Void, Integer, Boolean> {

    public interface UnzipTaskListener {
        void onUnzipStart();

        void onUnzipFail(String zipPath, String messageData, long zipFileSize);

        void onUnzipProgress(Integer progress);

        void onUnzipDone(String path);
    }

    private final String zipPath;
    private final String unzipPath;
    private final UnzipTaskListener listener;
    private String failure;

    public UnzipTask(String zipPath, String unzipPath, UnzipTaskListener listener) {
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onUnzipStart();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (!new File(zipPath).exists()) {
            failure = "zip file not found";
            return false;
        }
        try {
            new FileUnzipper().unzip(zipPath, unzipPath, new UnzipProgressListener() {
                private int lastPercent = -1;

                @Override
                public void onStart(long totalSize) {
                }

                @Override
                public void onProgress(long progressSize, long totalSize) {
                    int percent = totalSize <= 0 ? 100 : (int) Math.min(100, progressSize * 100 / totalSize);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            });
            return true;
        } catch (RuntimeException e) {
            failure = e.toString();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onUnzipProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listener.onUnzipDone(zipPath);
        } else {
            listener.onUnzipFail(zipPath, failure, new File(zipPath).length());
        }
    }
}
