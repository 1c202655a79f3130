/*
 * Reacts to a view's attach and detach events in one of three ways chosen by kind, acting on
 * target. Kind 1, on attach, stops listening on the target view and asks it to re-apply window
 * insets. Kind 0 and any kind above 1, on detach, remove a global-layout listener from the
 * ViewTreeObserver stored in the target, then stop listening on the detached view. Events that no
 * case handles are ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

public final class AttachStateListener implements android.view.View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // No-op handlers for the cases that ignore the event
    private final void onPopupAnchorAttached(View view) {}

    private final void onInsetsViewDetached(View view) {}

    private final void onMenuAnchorAttached(View view) {}

    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 0:
                break;
            case 1:
                View view = (View) target;
                // Unregistering first means a later re-attach of the same view does not request
                // insets again.
                view.removeOnAttachStateChangeListener(this);
                ViewCompat.requestApplyInsets(view);
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 0:
                androidx.appcompat.view.menu.b popup = (androidx.appcompat.view.menu.b) this.target;
                ViewTreeObserver viewTreeObserver = popup.y;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive rejects listener removal with
                    // IllegalStateException, so the stored observer is replaced by the view's
                    // current one before removing.
                    if (!viewTreeObserver.isAlive()) {
                        popup.y = v.getViewTreeObserver();
                    }
                    popup.y.removeGlobalOnLayoutListener(popup.j);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
            case 1:
                break;
            default:
                // Same refresh-then-remove sequence as kind 0, applied to the p and j fields of an
                // e target.
                androidx.appcompat.view.menu.e menuPopup = (androidx.appcompat.view.menu.e) target;
                ViewTreeObserver viewTreeObserver2 = menuPopup.p;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        menuPopup.p = v.getViewTreeObserver();
                    }
                    menuPopup.p.removeGlobalOnLayoutListener(menuPopup.j);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
        }
    }
}
