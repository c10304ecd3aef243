package com.meltano.eamp.im.utils.cellayncloader;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads data for list cells off the main thread. A cached value (getMemoryCache) is bound at once;
 * otherwise getDataLogic runs in the background and its result goes to the cell on the main thread,
 * unless the cell has been given another key meanwhile (recycled rows).
 *
 * @param <KEY>  what identifies the data of a cell
 * @param <DATA> the loaded data
 */
public abstract class ListItemAsyncDataLoader<KEY, DATA> {

	/**
	 * Shared by all loaders: at most three loads run at once across the app.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The key each cell waits for; only the newest request of a cell is delivered. */
	private final Map<ListItem<DATA>, KEY> mWaiting = new WeakHashMap<>();

	/** Loads the data (runs on a worker thread); null means the load failed. */
	protected abstract DATA getDataLogic(Object... params);

	/** The data already at hand for key, or null. */
	protected abstract DATA getMemoryCache(KEY key);

	public void load(final KEY key, final int position, final ListItem<DATA> item, final Object... params) {
		DATA cached = getMemoryCache(key);
		if (cached != null) {
			// A cached bind clears the cell's wait, so a result still pending for it is dropped.
			synchronized (mWaiting) {
				mWaiting.remove(item);
			}
			item.bindData(cached);
			return;
		}
		synchronized (mWaiting) {
			// Replaces any earlier key of this cell; that is what makes older results stale.
			mWaiting.put(item, key);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				DATA data = null;
				try {
					// getDataLogic gets params, not key; an exception counts as a failed load.
					data = getDataLogic(params);
				} catch (Exception ignored) {
				}
				final DATA result = data;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mWaiting) {
							KEY waiting = mWaiting.get(item);
							// Dropped when the cell now waits for another key, was served from
							// cache, or was collected; keys are compared with equals.
							if (waiting == null || !waiting.equals(key)) {
								return;
							}
							mWaiting.remove(item);
						}
						if (result != null) {
							item.bindData(result);
						} else {
							item.onLoadFail();
						}
					}
				});
			}
		});
	}
}
