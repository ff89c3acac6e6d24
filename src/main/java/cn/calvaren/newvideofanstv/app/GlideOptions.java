package cn.calvaren.newvideofanstv.app;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type GlideRequests keeps as its defaults (it wraps plain RequestOptions in
 * one); no app-specific options are declared.
 */
public final class GlideOptions extends RequestOptions {
}
