package kotlinx.android.synthetic.main.fd_lesson_fragment_home_curriculum;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Finds a view of a fragment's layout as kotlinx.android.synthetic did: null once the fragment has no view, typed
 * for Kotlin callers as a platform type, so that both `calendarView.x` and `calendarView?.x` compile.
 */
final class PlatformViews {

    private PlatformViews() {
    }

    static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
