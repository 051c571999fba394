/*
 * Coordinates collecting, storing and uploading network information for an Android Context. start
 * hands netListener to UploadScheduler and starts SyncWorker. Each CollectionNetworkInfo that
 * netListener receives is inserted into the shared collection table only when its connected cell
 * id and LAC are both not "-1". syncIfNeeded uploads a record of the Ten_Kb transfer size when the
 * stored speed has changed and mobile data is connected; dbListener then stores the result and
 * saves the speed. stop sends pending data.
 */
package scheduling;

import android.content.Context;

import com.tortafen.sdk.networkInfoCollection.room.AppDatabase;

import app.disposable.Disposable;
import app.location2.NetSpeedTester;
import app.location2.NetworkInfoHelper;
import app.location2.PendingSender;
import app.location2.PrefsStore;
import app.location2.RecordUploader;
import app.location2.SyncWorker;
import app.location2.UploadScheduler;

import model3.CollectionNetworkInfo;

import reactive.Observer;
import reactive.SingleObserver;

public class DataSyncManager {
    Context context;
    /**
     * Receives the single result of RecordUploader.uploadRecord; on error the stack trace is only
     * printed.
     */
    SingleObserver dbListener=new SingleObserver() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        public void saveCollection(CollectionNetworkInfo cInfo){
            AppDatabase.getInstance(context).getSharedCollectionDao().insert(cInfo);
            // Runs after the insert, so an insert that throws leaves the stored speed unsaved.
            PrefsStore.SpeedStore.saveSpeed(context);
        }

        @Override
        public void onSuccess(Object o) {
            saveCollection((CollectionNetworkInfo)o);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    };

    private Observer netListener=new Observer() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object o) {
            saveIfValid( (CollectionNetworkInfo)o);
        }

        public void saveIfValid(CollectionNetworkInfo cInfo){
            try {
                // A cell id or LAC of "-1" rejects the record. A null id or LAC throws a
                // NullPointerException, which is caught below, so that record is skipped as well.
                if(cInfo!=null&&!cInfo.getConnectedCellId() .equals("-1")&&!cInfo.getConnectedLac().equals("-1"))
                    AppDatabase.getInstance(context).getSharedCollectionDao().insert(cInfo);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        // Stream errors and completion are both ignored here.
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    public DataSyncManager(Context context){
        this.context = context;
    }
    public void start(){
        UploadScheduler.upload(context,netListener,true);
        SyncWorker.startSync(context);
    }

    public void stop(){
        PendingSender.sendPending(context);
    }

    public void syncIfNeeded(){
        // Both conditions must hold: PrefsStore reports the speed as changed, and the device has a
        // mobile connection.
        if(!PrefsStore.SpeedStore.isSpeedUnchanged(context)
                && NetworkInfoHelper.isMobileConnected(context))
            RecordUploader.uploadRecord(context, NetSpeedTester.TransferSize.Ten_Kb.sizeBytes,dbListener);
    }
}
