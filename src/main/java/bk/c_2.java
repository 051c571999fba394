package bk;

import java.util.concurrent.atomic.AtomicReference;

import rj.d_2;
import rj.f_2;
import rj.o_2;

import xj.e_2;

/**
 * 訂閱Completable在指定的排程器執行
 */
public final class c_2 extends rj.b_2 {

	final o_2 b;
	final f_2 a;

	public c_2(f_2 a, o_2 b) {
		this.a = a;
		this.b = b;
	}

	@Override
	protected void e(d_2 observer) {
		final a_2 parent = new a_2(observer, a);
		// The downstream gets parent before scheduling, so it can dispose early.
		observer.a(parent);
		uj.b_2 task = b.b(parent);
		// The scheduled task is kept in parent.b, and dispose() disposes both.
		parent.b.b(task);
	}


	static final class a_2 extends AtomicReference<uj.b_2>
			implements d_2, uj.b_2, Runnable {

		final d_2 a;
		final e_2 b;
		final f_2 c;

		a_2(d_2 a, f_2 c) {
			this.a = a;
			this.c = c;
			this.b = new e_2();
		}

		@Override
		public void a(uj.b_2 d) {
			xj.b_2.f(this, d);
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
			xj.b_2.a(this);
			b.dispose();
		}

		@Override
		public void run() {
			// Passes this to the source as its observer when the scheduled task runs.
			c.a(this);
		}
	}
}
