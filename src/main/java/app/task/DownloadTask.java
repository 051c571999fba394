package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.download.AppDownloadInfo;
import app.download.DownloadManager;
import app.download3.DownloadClient;

/**
 * Hands the download list that the download client holds (one list of addresses per category) to
 * the download manager's listener: started, the list, then completed; failed when there is none.
 */
public class DownloadTask extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
    private final int responseId;
    private final DownloadManager.DownloadManagerListener listener;

    public DownloadTask(Context context, int responseId, DownloadManager.DownloadManagerListener listener) {
        this.responseId = responseId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStarted();
    }

    @Override
    protected ArrayList<ArrayList<String>> doInBackground(Void... voids) {
        List<List<AppDownloadInfo>> list = DownloadClient.Companion.getInstance().getDownloadList();
        if (list == null) return null;
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        for (List<AppDownloadInfo> category : list) {
            ArrayList<String> sites = new ArrayList<>();
            for (AppDownloadInfo info : category) sites.add(info.website);
            result.add(sites);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<ArrayList<String>> result) {
        if (result == null) {
            listener.onFailed("no download list", String.valueOf(responseId));
            return;
        }
        listener.onListLoaded(result);
        listener.onCompleted();
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled();
    }
}
