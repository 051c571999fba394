package app.decoder;

import e8.j_2;

import k7.v_2;

/**
 * Wraps an already decoded object, reports a size of 1 and releases nothing when recycled.
 */
public abstract class ObjectResource implements v_2 {

    protected final Object data;

    public ObjectResource(Object data) {

        this.data = j_2.d(data);
    }

    @Override
    public void b() {

    }

    @Override
    public Class c() {

        return data.getClass();
    }

    @Override
    public final Object get() {

        return data;
    }

    @Override
    public final int getSize() {

        return 1;
    }
}
