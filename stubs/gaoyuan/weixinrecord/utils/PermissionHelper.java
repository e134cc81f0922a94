// Stand-in for the voice-recorder module (not served): asks for run-time permissions and reports the answer.
package gaoyuan.weixinrecord.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not granted yet, first showing the reason when the system says the
 * user should see one. The activity passes onRequestPermissionsResult on to
 * handleRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }

    private static final int REQUEST_CODE = 0x7e1;

    private final Activity mActivity;
    private PermissionListener mListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void requestPermissions(String reason, final PermissionListener listener, String... permissions) {
        mListener = listener;
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.doAfterGrand(permissions);
            return;
        }
        final String[] ask = missing.toArray(new String[0]);
        if (explain) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(reason)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(mActivity, ask, REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> listener.doAfterDenied(ask))
                    .show();
        } else {
            ActivityCompat.requestPermissions(mActivity, ask, REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mListener.doAfterGrand(permissions);
        } else {
            mListener.doAfterDenied(denied.toArray(new String[0]));
        }
    }
}
