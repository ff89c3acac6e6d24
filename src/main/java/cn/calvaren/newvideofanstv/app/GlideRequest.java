/*
 * Adds no behaviour: every argument goes straight to RequestBuilder, and the subclass only gives
 * GlideRequests its own builder type.
 */
package cn.calvaren.newvideofanstv.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder {@link GlideRequests} hands out; RequestBuilder's option methods already
 * return the builder itself.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so builders come only from classes in this package.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
