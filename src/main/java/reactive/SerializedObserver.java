/*
 * Wraps an observer so that value, completion and error signals reach it one at a time, even when
 * called from several threads. A thread that finds another already emitting adds its signal to a
 * shared queue under the object lock. The emitting thread drains that queue after its own
 * delivery. The volatile done flag allows a lock-free fast check and blocks further signals once a
 * terminal one is accepted.
 */
package reactive;

import io.reactivex.rxjava3.internal.util.NotificationLite;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public final class SerializedObserver
  implements Observer, Disposable
{
  final Observer downstream;
  final boolean delayError;
  Disposable upstream;
  /**
   * True while one thread owns delivery to downstream; guarded by this.
   */
  boolean emitting;
  /**
   * Holds signals queued while another thread is emitting. It is created lazily and set back to
   * null whenever the drain takes it.
   */
  io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList queue;
  volatile boolean done;

  public SerializedObserver(Observer observer)
  {
    this(observer, false);
  }

  public SerializedObserver(Observer observer, boolean delayError)
  {
    this.downstream = observer;
    this.delayError = delayError;
  }

  @Override
  public void a(Disposable disposable)
  {
    // Only the first upstream is stored and announced downstream; a repeated one is not.
    if (io.reactivex.rxjava3.internal.disposables.DisposableHelper.validate(this.upstream, disposable))
    {
      this.upstream = disposable;
      this.downstream.a(this);
    }
  }

  @Override
  public void b(Object value)
  {
    if (this.done)
      return;
    // A null value cancels upstream and is turned into an error instead of being delivered.
    if (value == null)
    {
      this.upstream.dispose();
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this)
    {
      // Rechecked under the lock because a terminal signal may have arrived after the unlocked
      // check.
      if (this.done)
        return;
      if (this.emitting)
      {
        io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList pending = this.queue;
        if (pending == null)
        {
          pending = new io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList(4);
          this.queue = pending;
        }
        pending.b(NotificationLite.d(value));
        return;
      }
      this.emitting = true;
    }
    // Delivered outside the lock, so other producers only queue instead of waiting on the
    // downstream callback.
    this.downstream.b(value);
    drainQueue();
  }

  /**
   * Repeatedly takes the whole queue under the lock and replays it outside the lock. emitting is
   * cleared only when the queue is found empty, so no queued signal is left behind. The loop also
   * stops once the list's a call returns true.
   */
  void drainQueue()
  {
    io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList pending;
    do
    {
      synchronized (this)
      {
        pending = this.queue;
        if (pending == null)
        {
          this.emitting = false;
          return;
        }
        this.queue = null;
      }
    }
    while (!pending.a(this.downstream));
  }

  @Override
  public void dispose()
  {
    // Requires a prior a() call, because upstream stays null until then.
    this.upstream.dispose();
  }

  @Override
  public void onComplete()
  {
    if (this.done)
      return;
    synchronized (this)
    {
      if (this.done)
        return;
      // While another thread emits, completion is queued behind pending values. done stays false
      // here, and the emitting thread's drain delivers it.
      if (this.emitting)
      {
        io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList pending = this.queue;
        if (pending == null)
        {
          pending = new io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList(4);
          this.queue = pending;
        }
        pending.b(NotificationLite.b());
        return;
      }
      // Setting both flags makes later signals return early and keeps any drain from starting.
      this.done = true;
      this.emitting = true;
    }
    this.downstream.onComplete();
  }

  @Override
  public void onError(Throwable error)
  {
    if (this.done)
    {
      // An error after termination goes to the global RxJava handler rather than being dropped.
      io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error);
      return;
    }
    boolean alreadyDone;
    synchronized (this)
    {
      boolean wasDone = this.done;
      alreadyDone = true;
      if (!wasDone)
      {
        if (this.emitting)
        {
          // Unlike completion, done is set immediately here, so values arriving later are ignored.
          this.done = true;
          io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList pending = this.queue;
          if (pending == null)
          {
            pending = new io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList(4);
            this.queue = pending;
          }
          Object notification = NotificationLite.c(error);
          // With delayError, the error is appended after the queued values. Otherwise it is stored
          // through the list's c call instead.
          if (this.delayError)
            pending.b(notification);
          else
            pending.c(notification);
          return;
        }
        this.done = true;
        this.emitting = true;
        alreadyDone = false;
      }
    }
    // Reached only when done was already true under the lock, meaning another thread terminated
    // first.
    if (alreadyDone)
    {
      io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error);
      return;
    }
    this.downstream.onError(error);
  }
}
