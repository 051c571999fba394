/*
 * Base for Glide setup hooks; registerComponents receives the context, Glide instance and Registry
 * and does nothing by default.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideRegistrar {
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
