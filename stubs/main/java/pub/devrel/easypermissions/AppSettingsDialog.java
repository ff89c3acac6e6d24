// Stand-in for EasyPermissions (pub.devrel.easypermissions): a dialog that sends the user to this
// app's system settings screen (for permissions denied for good); the result comes back with the request code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity activity;
    private final int requestCode;

    private AppSettingsDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle("Permissions required")
                .setMessage("Some permissions were denied. Open the app settings to allow them.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Stays 0 unless setRequestCode is called, whereas the library's Builder defaults to
         * DEFAULT_SETTINGS_REQ_CODE (16061).
         */
        private int requestCode;

        public Builder(Activity activity) { this.activity = activity; }

        /** The request code the settings screen's result comes back with. */
        public Builder setRequestCode(int code) { requestCode = code; return this; }

        public AppSettingsDialog build() { return new AppSettingsDialog(activity, requestCode); }
    }
}
