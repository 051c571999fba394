/*
 * Runs FileMoveTask's work but sends each progress code through a Handler, so listener callbacks
 * run on the thread that built this object. The constructor also re-stores its arguments in the
 * inherited fields.
 */
package com.tortafen.utility;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

public class JunctionPoint extends FileMoveTask {

	public JunctionPoint(Service srcSev, String parent, String extract, String backupDbPath, 
			FileMoveTask.TaskCallback l) {
		super(srcSev, parent, extract, backupDbPath, l);
		
		sourcePath = parent;
		updatePath = extract;
		backupPath = backupDbPath;
		listener = l;
	}

	@Override
	void reportProgress(int progress) {
		// The progress number becomes the message's what code; only 5, 10 and 12 reach the
		// listener.
		handler.sendMessage(handler.obtainMessage(progress));
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {				
			switch(msg.what) {
			case 5: /* start: moving the map data */
				listener.onMoveMapDataToSd();
				break;
			case 10: /* deleting the backup */
				listener.onDeleteTempData();
				break;
			case 12: /* deleting the current data */
				listener.onDeleteCurrentMapData();
				break;
			}				
		}
	};
}
