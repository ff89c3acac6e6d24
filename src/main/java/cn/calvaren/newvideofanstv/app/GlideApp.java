/*
 * Forwards each with() to Glide, which ties the manager's requests to the given Activity or
 * Fragment lifecycle, and casts the manager to GlideRequests so callers get GlideRequest builders.
 */
package cn.calvaren.newvideofanstv.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point of the generated API: the same calls as {@link Glide}, but every request manager
 * comes back as {@link GlideRequests} (GeneratedAppGlideModuleImpl makes Glide build them).
 */
public final class GlideApp {
    /**
     * Never instantiated; callers use the static methods.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
