/*
 * Runs the subscribe step of a CompletableSource as a task given to a Scheduler. The a_2 parent is
 * passed to observer.a and then, as a Runnable, to b.b. Its run() subscribes the source with the
 * parent itself, which forwards onComplete and onError unchanged to the downstream.
 */
package bk;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

/**
 * 訂閱Completable在指定的排程器執行
 */
public final class c_2 extends io.reactivex.rxjava3.core.Completable {

	final Scheduler b;
	final CompletableSource a;

	public c_2(CompletableSource a, Scheduler b) {
		this.a = a;
		this.b = b;
	}

	@Override
	protected void e(CompletableObserver observer) {
		final a_2 parent = new a_2(observer, a);
		observer.a(parent);
		io.reactivex.rxjava3.disposables.Disposable task = b.b(parent);
		// The task Disposable is handed to parent.b, the SequentialDisposable that the parent's
		// dispose() disposes along with the upstream.
		parent.b.b(task);
	}


	static final class a_2 extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
			implements CompletableObserver, io.reactivex.rxjava3.disposables.Disposable, Runnable {

		final CompletableObserver a;
		final SequentialDisposable b;
		final CompletableSource c;

		a_2(CompletableObserver a, CompletableSource c) {
			this.a = a;
			this.c = c;
			this.b = new SequentialDisposable();
		}

		@Override
		public void a(io.reactivex.rxjava3.disposables.Disposable d) {
			// Stores the upstream disposable once without calling the downstream, which already
			// received the parent at subscribe time.
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.setOnce(this, d);
		}

		@Override
		public void onError(Throwable e) {
			a.onError(e);
		}

		@Override
		public void onComplete() {
			a.onComplete();
		}

		@Override
		public void dispose() {
			// Disposes both the upstream held in this reference and the scheduled task.
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.dispose(this);
			b.dispose();
		}

		@Override
		public void run() {
			c.a(this);
		}
	}
}
