/*
 * A ListView that lists download items and shows progress, text, colour and badge changes on one
 * "current" row, chosen by currentIndex. setItems installs a DownloadListAdapter, resets the
 * current row to 0, switches to multiple choice and checks every row. It also posts a task that
 * caches each attached row's ListItemViewHolder and then calls ReadyListener.onReady. The methods
 * that read the holders array directly do nothing until that task has run. The methods using
 * findHolder can also resolve an uncached row from its attached view's tag and then cache it.
 */
package com.tortafen.n5.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.download.ListItemViewHolder;
import com.tortafen.naviking.telemetrics.R;
import ui.download.DownloadListAdapter;
import com.tortafen.ui.download.UIDBDownloadActivity;

import java.util.List;

public class DBListViewWidget extends ListView {
	/**
	 * Row position read by every current-row method; setItems resets it to 0 and otherwise only
	 * setCurrentItem changes it.
	 */
	int currentIndex;
	/**
	 * Denominator for showIndexText's badge; it stays 0 until setTotalSize is called.
	 */
	int totalSize;
	/**
	 * Holders indexed by adapter position; null until the task posted by setItems runs, and
	 * entries stay null for rows that had no attached view at that moment.
	 */
	ListItemViewHolder[] holders;

	public void setProgressValueText(int resId) {
		// Like the other direct setters, this reads only the cached array and never falls back to
		// the row's attached view.
		if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
			holders[currentIndex].value.setText(getContext().getString(resId));
		}
	}

	public void setProgressValueText(String text) {
		if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
			holders[currentIndex].value.setText(text);
		}
	}

	public DBListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the cached holder if present; otherwise it maps the adapter position to a child
	 * index, e.g. first visible 5 and index 7 give child 2, reads that child's tag, and caches it
	 * only when the array exists and covers the index.
	 */
	private ListItemViewHolder findHolder(int index) {
		if (holders != null && index < holders.length) {
			ListItemViewHolder holder = holders[index];
			if (holder != null) {
				return holder;
			}
		}

		// Not yet cached — resolve from currently attached view.
		int firstVisible = getFirstVisiblePosition();
		int localIndex = index - firstVisible;
		if (localIndex < 0 || localIndex >= getChildCount()) {
			return null;
		}

		View item = getChildAt(localIndex);
		if (item == null) {
			return null;
		}

		Object tag = item.getTag();
		if (!(tag instanceof ListItemViewHolder)) {
			return null;
		}

		ListItemViewHolder holder = (ListItemViewHolder) tag;
		if (holders != null && index < holders.length) {
			holders[index] = holder;
		}
		return holder;
	}

	private void loadHolders(final ReadyListener listener) {
		// Posting defers the capture until the new adapter has produced child views; the listener
		// is called on the UI thread only after the array is filled.
		post(new Runnable() {

			@Override
			public void run() {
				// The array is sized to the adapter count, but getChildAt returns null past the
				// attached children, so those rows stay null here.
				holders = new ListItemViewHolder[getCount()];
				for (int index = 0; index < holders.length; index++) {
					View child = getChildAt(index);
					if (child != null) {
						holders[index] = (ListItemViewHolder) child.getTag();
					}
				}
				listener.onReady();
			}
		});

	}

	private void checkAllItems() {
		for (int i = 0; i < getCount(); i++) {
			setItemChecked(i, true);
		}
	}

	public void setItems(List itemNames, ReadyListener readyListener) {
		if (itemNames == null) { return; }

		// The adapter and row 0 are set at once, while the holder capture is deferred; choice mode
		// and checks below also run before that capture.
		setAdapter(new DownloadListAdapter(getContext(), itemNames));
		setCurrentItem(0);
		loadHolders(readyListener);

		// Multiple choice must be on before the checks, since ListView ignores setItemChecked in
		// CHOICE_MODE_NONE.
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		checkAllItems();
	}

	public void showIndexText(int currentActive, int counter) {
		// The badge is shown only when currentActive equals 7; any other value leaves the row
		// unchanged.
		if (currentActive == 7) {
			String vrLocal = getContext().getString(R.string.db_download_vr_index);
			// The counter counts down: with totalSize 5, counter 5 gives position 1 of 5 and
			// counter 1 gives 5 of 5.
			String text = String.format(vrLocal, totalSize - counter + 1, totalSize);
			if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
				holders[currentIndex].badge.setVisibility(View.VISIBLE);
				holders[currentIndex].badge.setText(text);
			}
		}
	}

	public void setTextNormalColor() {
		if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
			TextView tv = holders[currentIndex].value;
			tv.setTextColor(getResources().getColor(R.color.text_context));
		}
	}

	public void setTextWarningColor() {
		if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
			holders[currentIndex].value.setTextColor(getResources().getColor(R.color.text_wranning));
		}
	}

	public void showHolderViews(int index) {
		try {
			ListItemViewHolder holder = findHolder(index);
			if (holder == null) { return; }
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			if (holder.value != null) {
				holder.value.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopProgress() {
		if (holders != null && holders.length > 0 && holders[currentIndex] != null) {
			holders[currentIndex].progressBar.setIndeterminate(false);
		}
	}

	public void startProgress(String text) {
		if (holders == null || holders.length == 0 || holders[currentIndex] == null) { return; }
		ListItemViewHolder holder = holders[currentIndex];
		holder.progressBar.setIndeterminate(true);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.value.setText(text);
		holder.progressBar.setContentDescription(text);
	}

	public void updateProgress(String text, float progress) {
		// Indeterminate mode is cleared first so the determinate value set below is drawn.
		stopProgress();
		// For example, progress 42.37 with text "Size" shows "Size:42.4%", while the bar gets 42
		// by truncation.
		String progressText = String.format("%3.1f", progress);
		ListItemViewHolder holder = findHolder(currentIndex);
		if (holder == null) { return; }
		if (holder.value != null) {
			holder.value.setText(text + ":" + progressText + "%");
		}
		if (holder.progressBar != null) {
			holder.progressBar.setProgress((int) progress);
		}
	}

	public void setActiveGroup(UIDBDownloadActivity.DownloadState state) {
		// The five listed states leave the row untouched. Every other state shows the title, and
		// only APP_DOWNLOAD_DONE and NO_NEW_VERSION also change the value text.
		switch (state) {
			case SHOW_CONFIRM:
			case SHOW_CANCEL:
			case UNZIP_PROCESSING:
			case SHOW_CONTINUE:
			case SETUP_DONE:
				break;

			default: {
				ListItemViewHolder holder = findHolder(currentIndex);
				if (holder == null) {
					break;
				}

				// adjust the value text for the finished states
				switch (state) {
					case APP_DOWNLOAD_DONE:
						if (holder.value != null) {
							holder.value.setVisibility(View.GONE);
						}
						break;
					case NO_NEW_VERSION:
						if (holder.value != null) {
							holder.value.setText(R.string.download_db_now_is_new_version);
						}
						break;
					default:
						break;
				}

				// title visibility
				if (holder.title != null) {
					holder.title.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/** Shows the current row's bar as current out of total; a negative total resets it to empty. */
	public void setPadProgress(int current, int total) {
		ListItemViewHolder holder = findHolder(currentIndex);
		if (holder == null || holder.progressBar == null) { return; }
		// Max is set before progress so the value is read against the new max; 30 of 120 fills a
		// quarter, and a total of -1 gives max 100 with a negative current clamped to 0.
		holder.progressBar.setMax(total < 0 ? 100 : total);
		holder.progressBar.setProgress(Math.max(current, 0));
	}

	/** A warning on the current row: the text (when given) in the warning colour. */
	public void showStatusMessage(String text) {
		// With null or empty text the row keeps its current text, but the colour still switches.
		if (text != null && !text.isEmpty()) { setProgressValueText(text); }
		setTextWarningColor();
	}

	/** The current row's bar turns indeterminate (busy) and shows. */
	public void showLoading() {
		ListItemViewHolder holder = findHolder(currentIndex);
		if (holder == null || holder.progressBar == null) { return; }
		holder.progressBar.setIndeterminate(true);
		holder.progressBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		// Only leaves indeterminate mode; the bar's visibility is not changed.
		stopProgress();
	}

	public void setCurrentItem(int index) {
		currentIndex = index;
	}

	public interface ReadyListener {
		void onReady();
	}

	public void setItemsEnabled(boolean isEnabled) {
		// Does nothing before setItems or with any other adapter type.
		if (getAdapter() instanceof DownloadListAdapter) {
			DownloadListAdapter adapter = (DownloadListAdapter) getAdapter();
			adapter.setEnabled(isEnabled);
		}
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
