package reactive;

import app.rx.internal.e_2;

import rj.n_2;

import app.disposable.b_2;

/**
 * Serializes signals to downstream. While one thread is emitting, signals from other threads are
 * queued and delivered by the emitting thread.
 */
public final class SerializedObserver
  implements n_2, b_2
{
  final n_2 downstream;
  final boolean delayError;
  b_2 upstream;
  boolean emitting;
  hk.a_2 queue;
  volatile boolean done;

  public SerializedObserver(n_2 observer)
  {
    this(observer, false);
  }

  public SerializedObserver(n_2 observer, boolean delayError)
  {
    this.downstream = observer;
    this.delayError = delayError;
  }

  @Override
  public void a(b_2 disposable)
  {
    if (xj.b_2.h(this.upstream, disposable))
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
    if (value == null)
    {
      // A null value cancels upstream and becomes an error. This needs a() to have set upstream
      // first.
      this.upstream.dispose();
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this)
    {
      if (this.done)
        return;
      // Another thread is delivering, so queue the value and let that thread deliver it from
      // drainQueue.
      if (this.emitting)
      {
        hk.a_2 pending = this.queue;
        if (pending == null)
        {
          pending = new hk.a_2(4);
          this.queue = pending;
        }
        pending.b(e_2.d(value));
        return;
      }
      this.emitting = true;
    }
    this.downstream.b(value);
    drainQueue();
  }

  void drainQueue()
  {
    hk.a_2 pending;
    // emitting is cleared only under the lock after the queue is found empty, so a value queued
    // concurrently is never left undelivered.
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
    // Needs a() to have run first; before that, upstream is null.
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
      if (this.emitting)
      {
        hk.a_2 pending = this.queue;
        if (pending == null)
        {
          pending = new hk.a_2(4);
          this.queue = pending;
        }
        pending.b(e_2.b());
        return;
      }
      // done is set before delivering, so any later value, completion or error is dropped.
      this.done = true;
      this.emitting = true;
    }
    this.downstream.onComplete();
  }

  @Override
  public void onError(Throwable error)
  {
    // Once terminated, errors are never sent downstream.
    if (this.done)
    {
      jk.a_2.p(error);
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
          // done is set even though the error is only queued, so nothing else is accepted after
          // it.
          this.done = true;
          hk.a_2 pending = this.queue;
          if (pending == null)
          {
            pending = new hk.a_2(4);
            this.queue = pending;
          }
          Object notification = e_2.c(error);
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
    if (alreadyDone)
    {
      jk.a_2.p(error);
      return;
    }
    this.downstream.onError(error);
  }
}
