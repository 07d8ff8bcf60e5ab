/*
 * Listener-queue event that carries one ExoPlayer MediaMetadata: invoke casts the listener it is
 * given to com.google.android.exoplayer2.p.b and passes it the stored metadata through
 * onMediaMetadataChanged.
 */
package app.core.common.shared.support.misc;

public final class MetadataChangeInvoker implements ListenerQueue.Event {
    public final com.google.android.exoplayer2.MediaMetadata metadata;
    public MetadataChangeInvoker(com.google.android.exoplayer2.MediaMetadata metadata) {
        this.metadata = metadata;
    }
    @Override
    public final void invoke(Object listener) {
        ((com.google.android.exoplayer2.p.b)listener).onMediaMetadataChanged(this.metadata);
    }
}
