// Stand-in for LitePal's LitePalApplication: the Application base class the app's MyApplication extends.
// The app calls none of its members, so it adds nothing to android.app.Application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
