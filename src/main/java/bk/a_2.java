package bk;

import java.util.concurrent.atomic.AtomicReference;

import rj.d_2;
import rj.e_2;

/**
 * 讓Callback方式包裝成Completable
 */
public final class a_2 extends rj.b_2 {

	final e_2 a;

	public a_2(e_2 a) {
		this.a = a;
	}

	@Override
	protected void e(d_2 observer) {
		a_3 emitter = new a_3(observer);
		// The observer gets the emitter before the callback runs, so it can dispose before any
		// event.
		observer.a(emitter);
		try {
			a.a(emitter);
		} catch (Throwable ex) {
			vj.b_2.b(ex);
			// A throw from the callback is delivered as an error through the same once-only path.
			emitter.a(ex);
		}
	}


	static final class a_3 extends AtomicReference<uj.b_2>
			implements rj.c_2, uj.b_2 {

		final d_2 a;

		a_3(d_2 a) {
			this.a = a;
		}

		@Override
		public void onComplete() {
			uj.b_2 d = get();
			// The get() check is a fast path. getAndSet lets only one of several racing terminal
			// calls through.
			if (d != xj.b_2.DISPOSED) {
				d = getAndSet(xj.b_2.DISPOSED);
				if (d != xj.b_2.DISPOSED) {
					try {
						a.onComplete();
					} finally {
						// The previous value is disposed even if the observer throws.
						if (d != null) {
							d.dispose();
						}
					}
				}
			}
		}

		public void a(Throwable t) {
			// When the emitter is already terminated, the error goes to jk.a_2.p instead of the
			// observer.
			if (!b(t)) {
				jk.a_2.p(t);
			}
		}

		public boolean b(Throwable t) {
			// A null error is replaced by an exception so the observer never receives null.
			if (t == null) {
				t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
			}
			uj.b_2 d = get();
			if (d != xj.b_2.DISPOSED) {
				d = getAndSet(xj.b_2.DISPOSED);
				if (d != xj.b_2.DISPOSED) {
					try {
						a.onError(t);
					} finally {
						if (d != null) {
							d.dispose();
						}
					}
					// True only when this call delivered the error.
					return true;
				}
			}
			return false;
		}

		@Override
		public void dispose() {
			xj.b_2.a(this);
		}

		@Override
		public String toString() {
			return String.format("%s{%s}", a_3.class.getSimpleName(), super.toString());
		}
	}
}
