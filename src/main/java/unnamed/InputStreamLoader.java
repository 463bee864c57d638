/*
 * Glide model loader that turns a Uri into an InputStream fetcher. The UriLoader base picks the
 * fetcher from the Uri's scheme: asset Uris go to getAssetPathFetcher, other local Uris go to
 * getLocalUriFetcher, and network Uris go to the GlideUrl loader given at construction. The nested
 * factory registers this loader and obtains that GlideUrl loader from Glide's loader registry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

import java.io.InputStream;

public class InputStreamLoader extends UriLoader<InputStream> {
    public InputStreamLoader(Context context, ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public DataFetcher<InputStream> getAssetPathFetcher(Context context, String assetPath) {
        // The fetcher is given the application context's AssetManager rather than anything tied to
        // the caller's context.
        return new StreamAssetPathFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public DataFetcher<InputStream> getLocalUriFetcher(Context context, Uri uri) {
        return new StreamLocalUriFetcher(context, uri);
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class UriStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Network Uris reuse whatever GlideUrl-to-InputStream loader is registered, so
            // changing that registration changes how remote Uris load here.
            return new InputStreamLoader(context,
                    factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
