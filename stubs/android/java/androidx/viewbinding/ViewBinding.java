// Stand-in for androidx.viewbinding (not served on Maven Central): the interface the generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

/** A generated binding for one layout; gives access to the layout's root view. */
public interface ViewBinding {
    View getRoot();
}
