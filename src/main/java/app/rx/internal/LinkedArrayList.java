package app.rx.internal;

import app.rx.Observer;

public class LinkedArrayList { // node linked array list
    final int capacity;
    final Object[] head;
    Object[] tail;
    /**
     * Counts entries in the tail node only.
     */
    int size;

    public LinkedArrayList(int capacity) {
        this.capacity = capacity;
        head = new Object[capacity + 1]; // additional index used for pointing to next
        tail = head;
    }

    // replays the stored values to the observer; returns true once a terminal event was delivered
    public boolean replayTo(Observer w) {
        Object[] a = head;
        int _c = capacity;
        while(a != null) { // while node keep travelling along

            // the last slot of each node links to the next node
            for(int i = 0; i < _c; i++) {
                Object obj = a[i];
                // Only the tail node can be partly filled, so the first null slot ends that node's
                // values.
                if(obj == null) {
                    break;
                }

                if(NotificationLite.accept(obj, w)) {
                    return true;
                }
            }

            a = (Object[]) a[_c];
        }

        return false;
    }

    // appends a value, linking a new node when the tail node is full
    public void add(Object value) {
        int _i = size;
        int _c = capacity;
        if(_i == _c) {
            Object[] b = new Object[_c + 1];
            tail[capacity] = b;
            tail = b;
            // E.g. with capacity 4, the fifth add links a new node and leaves size at 1.
            _i = 0;
        }
        tail[_i] = value;
        size = _i + 1;
    }

    // replaces the first slot of the head node
    public void setFirst(Object value) {
        // Does not change size; on an empty list the next add overwrites this slot.
        head[0] = value;
    }
}
