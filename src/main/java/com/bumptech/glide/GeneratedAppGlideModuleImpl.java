/*
 * Each method returns a constant answer, and changing any of them changes how every Glide request
 * in the app is set up.
 */
package com.bumptech.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import cn.calvaren.newvideofanstv.app.GlideRequests;

/**
 * The app's Glide module, found by Glide through reflection under this name: no manifest modules,
 * and every request manager Glide creates is a GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The GlideRequests constructor takes the same arguments as the factory's build method, so
        // the constructor reference serves as the factory.
        return GlideRequests::new;
    }
}
