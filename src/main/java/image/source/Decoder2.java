/*
 * Two-step decoder contract: handles tests a source with Options, then decode builds a Resource
 * for a width and height.
 */
package image.source;

import java.io.IOException;

import resource.Resource;

public interface Decoder2 {

    boolean handles(Object source, Options options) throws IOException;

    Resource decode(Object object, int width, int height, Options options) throws IOException;


}
