// Stand-in for the com.savegame save-restoring hook (not served by any registry here): it restores
// nothing and does nothing, so the app starts from its own saved state.
package com.savegame;

import android.content.Context;

public final class SavesRestoringPortable {
    private SavesRestoringPortable() {
    }

    public static void DoSmth(Context context) {
    }
}
