package transcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a pair of source class and target class to a transcoder, with every public method
 * synchronized on the registry. A lookup returns the shared identity transcoder when the source is
 * already assignable to the target. Otherwise it scans the entries in registration order.
 */
public class TranscoderRegistry {

    private final List transcoders = new ArrayList();
    /**
     * For example, asking for Bitmap to Object returns the identity transcoder. Otherwise the
     * first matching entry wins, and if no entry matches, IllegalArgumentException is thrown
     * naming both classes.
     */
    public synchronized ResourceTranscoder getTranscoder(Class resourceClass, Class transcodeClass)
    {
        if(transcodeClass.isAssignableFrom(resourceClass))
            return IdentityTranscoder.getInstance();
        for(Iterator iterator = transcoders.iterator(); iterator.hasNext();)
        {
            TranscoderEntry transcoderentry = (TranscoderEntry)iterator.next();
            if(transcoderentry.handles(resourceClass, transcodeClass))
                return transcoderentry.transcoder;
        }
        throw new IllegalArgumentException((new StringBuilder("No transcoder registered to transcode from ")).append(resourceClass).append(" to ").append(transcodeClass).toString());
    }

    /**
     * The list holds the target class itself rather than transcoders. It gets one copy of the
     * target class for each matching entry, or a single copy when the classes are assignable. An
     * empty list means no path was found.
     */
    public synchronized List getTranscoders(Class resourceClass, Class transcodeClass)
    {
        ArrayList arraylist;
        arraylist = new ArrayList();
        if(transcodeClass.isAssignableFrom(resourceClass))
        {
            arraylist.add(transcodeClass);
            return arraylist;
        }
        for(Iterator iterator = transcoders.iterator(); iterator.hasNext();)
        {
            TranscoderEntry transcoderentry = (TranscoderEntry)iterator.next();
            if(transcoderentry.handles(resourceClass, transcodeClass))
                arraylist.add(transcodeClass);
        }
        return arraylist;
    }

    public synchronized void register(Class resourceClass, Class transcodeClass, ResourceTranscoder resourcetranscoder)
    {
        // Entries are only appended and never deduplicated, so when two registrations match, the
        // earlier one is the one returned.
        transcoders.add(new TranscoderEntry(resourceClass, transcodeClass, resourcetranscoder));
    }

    private static final class TranscoderEntry {
        final ResourceTranscoder transcoder;
        private final Class sourceClass;
        private final Class transcodedClass;

        TranscoderEntry(Class from, Class to, ResourceTranscoder resourcetranscoder)
        {
            sourceClass = from;
            transcodedClass = to;
            transcoder = resourcetranscoder;
        }

        public boolean handles(Class from, Class to)
        {
            // An entry matches when the requested source is a subtype of its source and the
            // requested target is a supertype of its output. For example, an entry from Drawable
            // to BitmapDrawable handles a BitmapDrawable source requested as Drawable.
            return sourceClass.isAssignableFrom(from) && to.isAssignableFrom(transcodedClass);
        }
    }
}
