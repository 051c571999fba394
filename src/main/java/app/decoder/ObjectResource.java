/*
 * Wraps one non-null object as a Glide Resource. recycle does nothing, and the reported size is a
 * fixed 1 rather than a byte count.
 */
package app.decoder;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public abstract class ObjectResource implements Resource {

    protected final Object data;

    public ObjectResource(Object data) {

        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {

    }

    @Override
    public Class getResourceClass() {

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
