/*
 * Factory that builds an AssetStore from an AssetSet provider and an AssetState provider.
 */
package app.ads.client;

public final class StoreFactory implements InstanceFactory {

    public final InstanceProvider<AssetSet> assetSetProvider;

    public final InstanceProvider<AssetState> assetStateProvider;

    public StoreFactory(InstanceProvider<AssetSet> assetSetProvider, InstanceProvider<AssetState> assetStateProvider) {
        this.assetSetProvider = assetSetProvider;
        this.assetStateProvider = assetStateProvider;
    }

    @Override
    public final Object get() {
        // Each get resolves both providers and returns a new AssetStore; no instance is kept here.
        return new AssetStore(this.assetSetProvider.get(), this.assetStateProvider.get());
    }
}
