package cn.calvaren.newvideofanstv.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module (the one GeneratedAppGlideModuleImpl delegates to). No manifest
 * modules are used, so manifest parsing is off.
 */
public final class VideoGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
