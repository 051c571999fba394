/*
 * A Key that maps a Resource to another one for a target width and height.
 */
package image.source;

import android.content.Context;

import resource.Resource;

public interface Transformation extends Key {


    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
