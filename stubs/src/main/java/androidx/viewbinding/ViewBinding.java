// Stand-in for androidx.viewbinding's ViewBinding (no registry here serves that artifact):
// only the member that the app's hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
