package common;

import android.content.Context;
import android.content.pm.PackageInstaller;

public final class PackageUtils {
    /** True while an install session for the services package is open. */
    public static boolean isUpdating(Context context) {
        // Any session naming the services package counts, whatever its progress.
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if ("com.google.android.gms".equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
