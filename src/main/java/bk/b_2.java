package bk;

import java.util.concurrent.atomic.AtomicReference;

import rj.d_2;
import rj.f_2;
import rj.o_2;

/**
 * 讓觀察者onComplete、onError轉換到指定的Scheduler執行
 */
public final class b_2 extends rj.b_2 {

	final o_2 b;
	final f_2 a;

	public b_2(f_2 a, o_2 b) {
		this.a = a;
		this.b = b;
	}

	@Override
	protected void e(d_2 observer) {
		a.a(new a_2(observer, b));
	}


	static final class a_2 extends AtomicReference<uj.b_2>
			implements d_2, uj.b_2, Runnable {

		final d_2 a;
		final o_2 b;

		/**
		 * Holds the error from onError until run() delivers it.
		 */
		Throwable c;

		a_2(d_2 a, o_2 b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void a(uj.b_2 d) {
			// Forwards itself to the downstream only when xj.b_2.f returns true.
			if (xj.b_2.f(this, d)) {
				a.a(this);
			}
		}

		@Override
		public void onError(Throwable e) {
			// The error is stored before b.b is called, so run() can find it.
			c = e;
			xj.b_2.c(this, b.b(this));
		}

		@Override
		public void onComplete() {
			xj.b_2.c(this, b.b(this));
		}

		@Override
		public void dispose() {
			xj.b_2.a(this);
		}

		@Override
		public void run() {
			// Cleared before delivery. A null field means completion.
			Throwable e = c;
			if (e != null) {
				c = null;
				a.onError(e);
			} else {
				a.onComplete();
			}
		}
	}
}
