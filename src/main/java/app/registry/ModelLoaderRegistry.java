/*
 * Groups ResourceDecoder entries into named buckets and answers queries by walking buckets in
 * bucketOrder, then each bucket in insertion order. An entry matches when its model class is the
 * queried model or a supertype and its resource class is the queried data class or a subtype.
 * getLoaders returns every matching decoder, duplicates included, while getLoadersNoDups returns
 * the distinct matching resource classes. setOrder reorders buckets without dropping any, and all
 * public methods synchronize on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {

    private final List<String>                       bucketOrder = new ArrayList<>();
    private final Map<String,List<LoaderFactoryEntry<?, ?>>> buckets     = new HashMap<>();

    private synchronized List<LoaderFactoryEntry<?, ?>> bucket(String bucketKey) {

        // Records a bucket on first use, appending it to the end of bucketOrder, so buckets never
        // named in setOrder are still queried.
        if (!bucketOrder.contains(bucketKey)) bucketOrder.add(bucketKey);

        List<LoaderFactoryEntry<?, ?>> list = buckets.get(bucketKey);
        if (list == null) {
            list = new ArrayList<>();
            buckets.put(bucketKey, list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> void add( String bucketKey, ResourceDecoder factory,
            Class<Model> model, Class<Data> data) {
        bucket(bucketKey).add(new LoaderFactoryEntry<>(model, data, factory));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> List<ResourceDecoder<Model, Data>> getLoaders( Class<Model> model,  Class<Data> data) {

        List<ResourceDecoder<Model, Data>> out = new ArrayList<>();

        for (String bucketKey : bucketOrder) {

            List<LoaderFactoryEntry<?, ?>> entries = buckets.get(bucketKey);
            // Keys named in setOrder that never received an entry sit in bucketOrder with no list
            // and are skipped here.
            if (entries == null) continue;

            for (LoaderFactoryEntry<?, ?> entry : entries) {

                if (entry.matches(model, data)) {
                    ResourceDecoder<Model, Data> factory = (ResourceDecoder<Model, Data>) entry.factory;
                    out.add(factory);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> List<Class<Data>> getLoadersNoDups( Class<Model> model,  Class<Data> data) {

        List<Class<Data>> out = new ArrayList<>();

        for (String bucketKey : bucketOrder) {

            List<LoaderFactoryEntry<?, ?>> entries = buckets.get(bucketKey);
            if (entries == null) continue;

            for (LoaderFactoryEntry<?, ?> entry : entries) {

                if (entry.matches(model, data)) {
                    Class<Data> dataClass = (Class<Data>) entry.resourceClass;

                    // Keeps first-occurrence order; matches with resource classes A, B, A yield
                    // [A, B].
                    if (!out.contains(dataClass)) {
                        out.add(dataClass);
                    }
                }
            }
        }
        return out;
    }

    public synchronized void setOrder( List<String> newOrder) {

        // Example: old order [a, b, c] with newOrder [c, x] becomes [c, x, a, b], new keys first
        // and then unnamed old keys in their old order. A key repeated in newOrder stays repeated,
        // so its bucket is walked twice per query.
        ArrayList<String> copy = new ArrayList<>(bucketOrder);
        bucketOrder.clear();

        for (String bucketKey : newOrder) bucketOrder.add(bucketKey);

        for (String copyKey : copy) {

            if (!newOrder.contains(copyKey)) bucketOrder.add(copyKey);
        }
    }

    private static class LoaderFactoryEntry<Model, Data> {

        private final Class<Model>      modelClass;
        final         Class<Data>      resourceClass;
        final         ResourceDecoder<Model, Data> factory;

        public LoaderFactoryEntry( Class<Model> modelClass, Class<Data> resourceClass, ResourceDecoder<Model, Data> factory) {

            this.modelClass = modelClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        public boolean matches( Class<?> model,  Class<?> data) {
            // The model check runs registered-to-queried and the data check the other way: an
            // entry for (Object, String) matches the query (Integer, CharSequence).
            return modelClass.isAssignableFrom(model)
                    && data.isAssignableFrom(this.resourceClass);
        }
    }

}
