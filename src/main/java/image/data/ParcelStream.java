/*
 * Wraps a ParcelFileDescriptor as a Source, and the nested factory builds one per descriptor. Each
 * getDescriptor call seeks back to offset 0 before returning, so every consumer reads from the
 * start. close does nothing, so the descriptor stays open for whoever supplied it to manage.
 */
package image.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class ParcelStream implements Source {
  private final FileDescriptorHolder holder;

  public ParcelStream(ParcelFileDescriptor descriptor) {
    this.holder = new FileDescriptorHolder(descriptor);
  }

  public static boolean isSupported() {
    return true;
  }

  @Override
  public void close() {}

  @Override
  public ParcelFileDescriptor getDescriptor() throws IOException {
    return holder.rewindAndGet();
  }

  private static final class FileDescriptorHolder {
    private final ParcelFileDescriptor descriptor;

    FileDescriptorHolder(ParcelFileDescriptor descriptor) {
      this.descriptor = descriptor;
    }

    ParcelFileDescriptor rewindAndGet() throws IOException {
      try {
        // lseek fails with ErrnoException on non-seekable descriptors such as pipes, and that
        // failure surfaces to callers as an IOException.
        Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
      } catch (ErrnoException e) {
        throw new IOException(e);
      }
      return descriptor;
    }
  }

  public static final class ParcelStreamFactory implements Source.SourceFactory<ParcelFileDescriptor> {
    @Override
    public Class<ParcelFileDescriptor> dataClass() {
      return ParcelFileDescriptor.class;
    }

    @Override
    public Source build(ParcelFileDescriptor data) {
      return new ParcelStream(data);
    }
  }
}
