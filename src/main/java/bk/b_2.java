/*
 * Moves the terminal signals of a CompletableSource onto a Scheduler. The source is subscribed
 * with an a_2 observer. On onComplete or onError, a_2 stores any error and hands itself as a
 * Runnable to the Scheduler's b, keeping the returned Disposable in its reference. Its run() later
 * sends the stored signal to the downstream observer.
 */
package bk;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * 讓觀察者onComplete、onError轉換到指定的Scheduler執行
 */
public final class b_2 extends io.reactivex.rxjava3.core.Completable {

	final Scheduler b;
	final CompletableSource a;

	public b_2(CompletableSource a, Scheduler b) {
		this.a = a;
		this.b = b;
	}

	@Override
	protected void e(CompletableObserver observer) {
		a.a(new a_2(observer, b));
	}


	static final class a_2 extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
			implements CompletableObserver, io.reactivex.rxjava3.disposables.Disposable, Runnable {

		final CompletableObserver a;
		final Scheduler b;

		/**
		 * Holds the error between onError and run; null in run means completion.
		 */
		Throwable c;

		a_2(CompletableObserver a, Scheduler b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void a(io.reactivex.rxjava3.disposables.Disposable d) {
			// Forwards itself to the downstream only when io.reactivex.rxjava3.internal.disposables.DisposableHelper.f returns true.
			if (io.reactivex.rxjava3.internal.disposables.DisposableHelper.setOnce(this, d)) {
				a.a(this);
			}
		}

		@Override
		public void onError(Throwable e) {
			c = e;
			// replace swaps in the returned Disposable without disposing the old one, so dispose()
			// then targets the pending task.
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.replace(this, b.b(this));
		}

		@Override
		public void onComplete() {
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.replace(this, b.b(this));
		}

		@Override
		public void dispose() {
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.dispose(this);
		}

		@Override
		public void run() {
			Throwable e = c;
			if (e != null) {
				// Cleared before delivery so the error is not kept referenced afterwards.
				c = null;
				a.onError(e);
			} else {
				a.onComplete();
			}
		}
	}
}
