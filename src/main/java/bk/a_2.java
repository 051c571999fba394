/*
 * Turns a callback-style CompletableOnSubscribe into a Completable. Each subscription builds an
 * a_3 emitter, passes it to observer.a, then runs the callback with it; a throw from the callback
 * becomes an error signal on the emitter. The emitter's AtomicReference starts empty and is
 * swapped to DISPOSED on the first terminal signal or on dispose(). As a result, the observer gets
 * at most one onComplete or onError, and later errors go to RxJavaPlugins.
 */
package bk;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * 讓Callback方式包裝成Completable
 */
public final class a_2 extends io.reactivex.rxjava3.core.Completable {

	final CompletableOnSubscribe a;

	public a_2(CompletableOnSubscribe a) {
		this.a = a;
	}

	@Override
	protected void e(CompletableObserver observer) {
		a_3 emitter = new a_3(observer);
		observer.a(emitter);
		try {
			a.a(emitter);
		} catch (Throwable ex) {
			// Fatal errors are rethrown here, so only non-fatal ones reach the emitter.
			io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(ex);
			emitter.a(ex);
		}
	}


	static final class a_3 extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
			implements io.reactivex.rxjava3.core.CompletableEmitter, io.reactivex.rxjava3.disposables.Disposable {

		final CompletableObserver a;

		a_3(CompletableObserver a) {
			this.a = a;
		}

		@Override
		public void onComplete() {
			// The plain get() check skips the atomic swap once terminated. getAndSet then lets
			// only one caller win if two signals race.
			io.reactivex.rxjava3.disposables.Disposable d = get();
			if (d != io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED) {
				d = getAndSet(io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED);
				if (d != io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED) {
					try {
						a.onComplete();
					} finally {
						if (d != null) {
							d.dispose();
						}
					}
				}
			}
		}

		public void a(Throwable t) {
			// When the emitter is already terminated, the error goes to io.reactivex.rxjava3.plugins.RxJavaPlugins.p instead of the
			// observer.
			if (!b(t)) {
				// Reached when b returns false, meaning the emitter had already terminated or been
				// disposed.
				io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(t);
			}
		}

		public boolean b(Throwable t) {
			// Returns true only when this call delivered the error. A null is first replaced by a
			// NullPointerException, and false means the error was not delivered.
			if (t == null) {
				t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
			}
			io.reactivex.rxjava3.disposables.Disposable d = get();
			if (d != io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED) {
				d = getAndSet(io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED);
				if (d != io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED) {
					try {
						a.onError(t);
					} finally {
						if (d != null) {
							d.dispose();
						}
					}
					return true;
				}
			}
			return false;
		}

		@Override
		public void dispose() {
			// After this, onComplete and error calls no longer reach the observer.
			io.reactivex.rxjava3.internal.disposables.DisposableHelper.dispose(this);
		}

		@Override
		public String toString() {
			return String.format("%s{%s}", a_3.class.getSimpleName(), super.toString());
		}
	}
}
