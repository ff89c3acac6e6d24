// View lookup for the Fragment accessors beside this file, as the Kotlin Android Extensions plugin generates
// them: null while the fragment has no view, typed as a platform type so callers may test for null.
package kotlinx.android.synthetic.main;

import android.support.v4.app.Fragment;
import android.view.View;

public final class FragmentViews {
    private FragmentViews() {}

    /**
     * Searches the fragment's view tree on every call; the cast to T is unchecked, so a view of
     * another type fails only where the caller uses it as T.
     */
    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
