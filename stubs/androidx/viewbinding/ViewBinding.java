// Stand-in for androidx.viewbinding (the Android Gradle plugin's runtime, which no registry here serves):
// the interface that the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
