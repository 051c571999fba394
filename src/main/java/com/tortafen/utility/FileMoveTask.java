/*
 * Replaces the file or directory at sourcePath with the one at updatePath on an AsyncTask worker
 * thread, then deletes backupPath once that replacement has succeeded. doInBackground asks the
 * listener for a storage state, deletes the current source, and moves the update into its place by
 * renaming or, failing that, by copying. Progress codes are sent through DialogResultDispatcher
 * together with the listener. The boolean result reaches listener.onFinished through
 * onPostExecute.
 */
package com.tortafen.utility;

import android.app.Service;
import android.os.AsyncTask;

import java.io.File;

public class FileMoveTask extends AsyncTask<Void, Integer, Boolean> {
	
	/**
	 * sourcePath is the live location that gets replaced, updatePath holds the data moved into it,
	 * and backupPath is removed only after a successful move.
	 */
	String sourcePath, updatePath, backupPath;

	public FileMoveTask(String sourcePath, String updatePath, String backupPath, TaskCallback listener){
		this.sourcePath = sourcePath;
		this.updatePath = updatePath;
		this.backupPath = backupPath;
		this.listener = listener;
	}
	
	public FileMoveTask(Service context, String sourcePath, String updatePath, String backupPath, TaskCallback listener){
		this.sourcePath = sourcePath;
		this.updatePath = updatePath;
		this.backupPath = backupPath;
		this.listener = listener;
	}

	/// Interface宣告.	///////////////////////////////////////////////////////////////
	public interface TaskCallback {
		public void onDeleteCurrentMapData();
		public void onMoveMapDataToSd();
		public void onDeleteTempData();
		public int getTargetStorage();
		void onFinished(boolean success);
	}
	/// Interface宣告區結束.	///////////////////////////////////////////////////////////

	/// 變數宣告區.	///////////////////////////////////////////////////////////////
	TaskCallback listener;
	/// 變數宣告區.	///////////////////////////////////////////////////////////////

	/// 一些常數控制.	///////////////////////////////////////////////////////////////
	public static long scaleDuration(long normalDuration){
		// The product is truncated by the cast: 400 gives 1000, and 3 gives 7 (from 7.5).
		return (long)(2.5 * normalDuration);
	}
	/// 常數控制結束.	///////////////////////////////////////////////////////////////

	///	/********* 以下為執行流程控制. ***********/////////////////////////////////////////

	void reportProgress(int progressCode) {
		// Each code goes to the shared dispatcher together with this task's listener.
		DialogResultDispatcher.INSTANCE.dispatchResult(listener, progressCode);
	}

	/****
	 * 實際更新工作執行區塊
	 ****/
	@Override protected Boolean doInBackground(Void... unused) {
		// Runs off the UI thread, so listener.getTargetStorage() must be callable from a worker thread.
		// For any state other than 0 or 1, nothing is changed and the backup is kept.
		File sourceFile = new File(sourcePath);
		File fileToRen = new File(updatePath);
		File fileToDel = new File(backupPath);
		boolean modifyResult = false;
		// 僅在狀態為 0 或 1 時執行更新
		if(getState() == 0 
		  || getState() == 1){
			// 刪除原先檔案
			deleteWithProgress(sourceFile);
			// 搬移更新檔案
			modifyResult = moveFile(fileToRen, sourceFile);
		}
		// 刪除備份檔案
		deleteIfMoved(fileToDel, modifyResult);
		// False when the state was not 0 or 1, or when there was no update to move.
		return modifyResult;
	}

	void deleteWithProgress(File file) {
		// 執行殺檔動作
		if(file.exists()){
			// Codes 12 and 13 bracket the deletion and are sent only if the file exists.
			reportProgress(12);
			FileUtils.deleteRecursively(file);
			reportProgress(13);
		}
	}

	void deleteIfMoved(File file, boolean moved) {
		// When the move failed, the backup stays on disk.
		if (moved) {
			reportProgress(10);
			FileUtils.deleteRecursively(file);
			reportProgress(11);
		}
	}
	
	private int getState(){
		// Read again on every call, so doInBackground may query the listener twice.
		return listener.getTargetStorage();
	}
	
	/**
	 * Returns true when the source existed and was renamed, or copied so that the destination
	 * exists.
	 */
	public boolean moveFile(File source, File destination){
		// 搬移更新檔案
		if(source.exists()){
			reportProgress(5);
			// A rename is tried first; copying plus deleting the source is the fallback.
			if ( ! FileUtils.renameFile(source, destination)){
				// 如果檔名更換失敗, 則使用檔案複製方式
				FileUtils.copyDirectory(source.getAbsolutePath(), destination.getAbsolutePath());
				// If the copy left nothing at the destination, the source is kept and the move
				// counts as failed.
				if ( ! destination.exists()){
					return false;
				}
				// 複製完成後刪除來源檔案
				FileUtils.deleteRecursively(source);
			}
			return true;
		}
		// A missing source sends no progress code 5.
		return false;
	}

	protected void finishTask(Boolean complete){
		super.onPostExecute(complete);
		// Called on the UI thread after doInBackground, with its result.
		listener.onFinished(complete);
	}

	@Override protected void onPostExecute(Boolean complete) {
		finishTask(complete);
	}
}
