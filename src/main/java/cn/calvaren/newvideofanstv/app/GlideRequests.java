/*
 * Narrows Glide's RequestManager so that the request builders it returns are typed as the app's
 * GlideRequest and the option sets it holds are GlideOptions. as(Class) is the only method that
 * builds a GlideRequest itself. The as*, load and download overrides call the base method and cast
 * the result, which works because Glide's base builders are created through as(). Option handling
 * comes in pairs: the public applyOptions and setOptions reach the base behaviour through super,
 * and the overridden default-option methods forward to them.
 */
package cn.calvaren.newvideofanstv.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    /**
     * Every argument goes straight to RequestManager, which keeps glide and context as the fields
     * that as() reads later.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap starts from as(Bitmap.class), so the builder it returns is already a
        // GlideRequest and the cast only restates its type.
        return (GlideRequest) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in the other overrides depend on the base class creating its builders here,
        // with this manager as the owner of each request.
        return new GlideRequest<ResourceType>(this.glide, this, resourceClass, this.context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // One Integer parameter covers both drawable and raw resource ids, as the two annotations
        // mark.
        return (GlideRequest) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Any model object is accepted; whether it can be loaded depends on the model loaders
        // registered with Glide, not on this method.
        return (GlideRequest) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest) super.load(model);
    }

    /**
     * This must call super. Calling this.applyDefaultRequestOptions instead would loop forever,
     * because that override forwards back here. In Glide the given options are merged into the
     * existing defaults.
     */
    @NonNull
    public GlideRequests applyOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    /**
     * Forwarding keeps callers that hold this object as a plain RequestManager on the same path as
     * applyOptions.
     */
    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return this.applyOptions(options);
    }

    // Plain RequestOptions are wrapped so the manager always holds GlideOptions.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        super.setRequestOptions(toSet instanceof GlideOptions ? toSet : (new GlideOptions()).apply(toSet));
    }

    /**
     * Also goes through super to avoid recursion. Unlike applyOptions, in Glide this replaces the
     * defaults instead of merging into them.
     */
    @NonNull
    public GlideRequests setOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
        return this.setOptions(options);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest) super.asFile();
    }

    /**
     * The result is a File-typed request for the model, built by the base class through the same
     * as() path.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest) super.download(model);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }
}
