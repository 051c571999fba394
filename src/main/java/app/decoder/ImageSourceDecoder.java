/*
 * Adapts Android ImageDecoder sources to Glide's ResourceDecoder contract. decode reads the decode
 * format, downsample strategy, hardware flag and preferred color space from Options. It captures
 * them in a header listener and passes the source, requested size and listener to the subclass's
 * decodeSource. Once ImageDecoder has read the image header, the listener sets the allocator,
 * memory policy, target size and target color space. Settings therefore take effect only if
 * decodeSource hands the listener to ImageDecoder.
 */
package app.decoder;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public abstract class ImageSourceDecoder implements ResourceDecoder {

    /**
     * Shared HardwareConfigState singleton, consulted on every header callback to decide between
     * hardware and software allocation.
     */
    final HardwareConfigState pool;

    public ImageSourceDecoder() {

        pool = HardwareConfigState.getInstance();
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {

        return decode((ImageDecoder.Source) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {

        return canHandle((ImageDecoder.Source) source, options);
    }

    public final Resource decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {

        DecodeFormat format = (DecodeFormat) options.get(Downsampler.DECODE_FORMAT);

        final DownsampleStrategy strategy = (DownsampleStrategy) options.get(DownsampleStrategy.OPTION);

        // A missing ALLOW_HARDWARE_CONFIG option counts as false; checking for null first avoids
        // an unboxing NullPointerException.
        final boolean allowHardware = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null && (Boolean) options.get(Downsampler.ALLOW_HARDWARE_CONFIG);

        final PreferredColorSpace preferredColorSpace = (PreferredColorSpace) options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeSource(
                source,
                width,
                height,
                new ImageDecoder.OnHeaderDecodedListener() {
                    @Override
                    public void onHeaderDecoded(ImageDecoder decoder,
                                                ImageDecoder.ImageInfo info,
                                                ImageDecoder.Source source) {

                        // Hardware allocation is used only when pool.isHardwareConfigAllowed accepts this size;
                        // otherwise it falls back to software.
                        if (pool.isHardwareConfigAllowed(width, height, allowHardware, false)) {

                            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);

                        } else {

                            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                        }

                        // PREFER_RGB_565 only asks for the low-RAM memory policy, which lets
                        // ImageDecoder choose a smaller pixel config; other formats keep the
                        // default policy.
                        if (format == DecodeFormat.PREFER_RGB_565) {

                            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                        }

                        // Returning false makes ImageDecoder abort with the DecodeException
                        // instead of returning a partially decoded image.
                        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(ImageDecoder.DecodeException exception) {

                                return false;
                            }
                        });

                        Size size = info.getSize();

                        // Integer.MIN_VALUE for a dimension means "use the image's own size" on
                        // that axis.
                        int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;

                        int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;

                        // Example: a 4000x3000 header with a strategy factor of 0.25 gives a
                        // target of round(1000.0) x round(750.0) = 1000x750.
                        float scaleFactor = strategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                        int targetSampledWidth = Math.round(scaleFactor * size.getWidth());

                        int targetSampledHeight = Math.round(scaleFactor * size.getHeight());

                        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {

                            size.getWidth();
                            size.getHeight();
                        }

                        decoder.setTargetSize(targetSampledWidth, targetSampledHeight);

                        // Display P3 is chosen only when it is preferred and the source's color
                        // space is known and wide-gamut. Every other case, including a null color
                        // space, decodes to sRGB.
                        ColorSpace.Named colorSpaceName = (preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                                && info.getColorSpace() != null
                                && info.getColorSpace().isWideGamut()) ?
                                ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB;

                        decoder.setTargetColorSpace(ColorSpace.get(colorSpaceName));
                    }
                }
        );
    }

    /**
     * Implementations must install the listener on the ImageDecoder they create; otherwise none of
     * the size, allocator or color settings apply.
     */
    protected abstract Resource decodeSource(ImageDecoder.Source source,
                                        int targetWidth,
                                        int targetHeight,
                                        ImageDecoder.OnHeaderDecodedListener listener) throws IOException;

    /**
     * Accepts every source regardless of options.
     */
    public final boolean canHandle(ImageDecoder.Source source, Options options) {

        return true;
    }
}
