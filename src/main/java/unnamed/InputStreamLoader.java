package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class InputStreamLoader extends BaseUriLoader<InputStream> {
    public InputStreamLoader(Context context, dh<UrlModel, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public t5<InputStream> createAssetFetcher(Context context, String assetPath) {
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public t5<InputStream> createLocalUriFetcher(Context context, Uri uri) {
        return new ContentUriFetcher(context, uri);
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class UriStreamFactory implements eh<Uri, InputStream> {
        @Override
        public dh<Uri, InputStream> a(Context context, LoaderFactoryRegistry factories) {
            return new InputStreamLoader(context,
                    factories.getModelLoader(UrlModel.class, InputStream.class));
        }

        @Override
        public void b() {
            // Do nothing.
        }
    }
}
