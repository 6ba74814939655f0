/*
 * Builds an AdsClient from eighteen injected providers, one for each AdsClient constructor
 * argument. The constructor and the static create method only store the providers, and nothing is
 * resolved until get is called. Each get call pulls values from thirteen providers, passes the
 * five handler providers through LazyValues.of instead of calling them, and returns a new
 * AdsClient. Because the factory holds providers rather than values, one factory can build many
 * clients, and each client sees whatever its providers return at that moment.
 */
package app.ads.client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbbd;

import java.util.concurrent.Executor;

public final class AdsClientFactory implements InstanceFactory {
    /**
     * All fields are public and final, set once in the constructor and read by get when a client
     * is built.
     */
    public final InstanceProvider<ClientSession> sessionProvider;
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<AssetSet> assetSetProvider;
    public final InstanceProvider<AssetRenderer> assetRendererProvider;

    public final InstanceProvider<ViewBinding> viewBindingProvider;

    public final InstanceProvider<AssetState> assetStateProvider;

    public final InstanceProvider<EventReporter> eventReporterProvider;

    /**
     * These five are the only providers that get does not call directly; they go to LazyValues.of
     * instead.
     */
    public final InstanceProvider<DisplayHandler> displayHandlerProvider;
    public final InstanceProvider<ImpressionHandler> impressionHandlerProvider;
    public final InstanceProvider<GestureHandler> gestureHandlerProvider;
    public final InstanceProvider<MediaHandler> mediaHandlerProvider;
    public final InstanceProvider<LayoutHandler> layoutHandlerProvider;
    public final InstanceProvider<ClientSettings> settingsProvider;

    public final InstanceProvider<ClientRegistry> registryProvider;

    /**
     * Typed with zzbbd from the Google Mobile Ads internal package; it is resolved on each get
     * like the other non-handler providers.
     */
    public final InstanceProvider<zzbbd> infoProvider;

    public final InstanceProvider<Context> contextProvider;

    public final InstanceProvider<ClientOptions> optionsProvider;

    public final InstanceProvider<ClientMonitor> monitorProvider;

    /**
     * Stores each provider as given, with no null checks and no calls, so a null provider only
     * throws later when get dereferences it.
     */
    public AdsClientFactory(InstanceProvider<ClientSession> sessionProvider, InstanceProvider<Executor> executorProvider, InstanceProvider<AssetSet> assetSetProvider, InstanceProvider<AssetRenderer> assetRendererProvider, InstanceProvider<ViewBinding> viewBindingProvider, InstanceProvider<AssetState> assetStateProvider, InstanceProvider<EventReporter> eventReporterProvider, InstanceProvider<DisplayHandler> displayHandlerProvider, InstanceProvider<ImpressionHandler> impressionHandlerProvider, InstanceProvider<GestureHandler> gestureHandlerProvider, InstanceProvider<MediaHandler> mediaHandlerProvider, InstanceProvider<LayoutHandler> layoutHandlerProvider, InstanceProvider<ClientSettings> settingsProvider, InstanceProvider<ClientRegistry> registryProvider, InstanceProvider<zzbbd> infoProvider, InstanceProvider<Context> contextProvider, InstanceProvider<ClientOptions> optionsProvider, InstanceProvider<ClientMonitor> monitorProvider) {
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
        this.assetSetProvider = assetSetProvider;
        this.assetRendererProvider = assetRendererProvider;
        this.viewBindingProvider = viewBindingProvider;
        this.assetStateProvider = assetStateProvider;
        this.eventReporterProvider = eventReporterProvider;
        this.displayHandlerProvider = displayHandlerProvider;
        this.impressionHandlerProvider = impressionHandlerProvider;
        this.gestureHandlerProvider = gestureHandlerProvider;
        this.mediaHandlerProvider = mediaHandlerProvider;
        this.layoutHandlerProvider = layoutHandlerProvider;
        this.settingsProvider = settingsProvider;
        this.registryProvider = registryProvider;
        this.infoProvider = infoProvider;
        this.contextProvider = contextProvider;
        this.optionsProvider = optionsProvider;
        this.monitorProvider = monitorProvider;
    }

    /**
     * Static equivalent of the constructor; it returns a new instance on every call and adds no
     * caching or validation.
     */
    public static AdsClientFactory create(InstanceProvider<ClientSession> sessionProvider, InstanceProvider<Executor> executorProvider, InstanceProvider<AssetSet> assetSetProvider, InstanceProvider<AssetRenderer> assetRendererProvider, InstanceProvider<ViewBinding> viewBindingProvider, InstanceProvider<AssetState> assetStateProvider, InstanceProvider<EventReporter> eventReporterProvider, InstanceProvider<DisplayHandler> displayHandlerProvider, InstanceProvider<ImpressionHandler> impressionHandlerProvider, InstanceProvider<GestureHandler> gestureHandlerProvider, InstanceProvider<MediaHandler> mediaHandlerProvider, InstanceProvider<LayoutHandler> layoutHandlerProvider, InstanceProvider<ClientSettings> settingsProvider, InstanceProvider<ClientRegistry> registryProvider, InstanceProvider<zzbbd> infoProvider, InstanceProvider<Context> contextProvider, InstanceProvider<ClientOptions> optionsProvider, InstanceProvider<ClientMonitor> monitorProvider) {
        return new AdsClientFactory(sessionProvider, executorProvider, assetSetProvider, assetRendererProvider, viewBindingProvider, assetStateProvider, eventReporterProvider, displayHandlerProvider, impressionHandlerProvider, gestureHandlerProvider, mediaHandlerProvider, layoutHandlerProvider, settingsProvider, registryProvider, infoProvider, contextProvider, optionsProvider, monitorProvider);
    }

    // The five handlers are passed as lazily resolved values.
    @Override
    public final Object get() {
        // Every call creates a new AdsClient and calls get on thirteen providers, so whether
        // clients share those values depends only on the providers; arguments are positional and
        // must stay in the AdsClient constructor's order.
        return new AdsClient(this.sessionProvider.get(), this.executorProvider.get(), this.assetSetProvider.get(), this.assetRendererProvider.get(), this.viewBindingProvider.get(), this.assetStateProvider.get(), this.eventReporterProvider.get(), LazyValues.of(this.displayHandlerProvider), LazyValues.of(this.impressionHandlerProvider), LazyValues.of(this.gestureHandlerProvider), LazyValues.of(this.mediaHandlerProvider), LazyValues.of(this.layoutHandlerProvider), this.settingsProvider.get(), this.registryProvider.get(), this.infoProvider.get(), this.contextProvider.get(), this.optionsProvider.get(), this.monitorProvider.get());
    }
}
