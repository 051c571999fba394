/*
 * Stream source that opens a named asset from an AssetManager and closes the resulting InputStream
 * when it is released.
 */
package image.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Uses {@link InputStream} to open assets. */
public class AssetStream extends StreamSource {
  public AssetStream(AssetManager assets, String assetName) {
    super(assets, assetName);
  }

  @Override
  public Class<InputStream> dataClass() {
    return InputStream.class;
  }

  @Override
  protected void release(Object data) throws IOException {
    // The cast is unchecked, so any non-InputStream object throws ClassCastException here.
    closeStream((InputStream) data);
  }

  /**
   * Protected, so subclasses may override how the stream is closed.
   */
  protected void closeStream(InputStream stream) throws IOException {
    stream.close();
  }

  @Override
  protected InputStream openStream(AssetManager assets, String assetName)
      throws IOException {
    return assets.open(assetName);
  }
}
