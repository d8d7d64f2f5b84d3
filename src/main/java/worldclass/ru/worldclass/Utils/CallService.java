/*
 * Starts a direct phone call to the given number through an ACTION_CALL intent. On Android 6.0 and
 * later, the call starts only if the CALL_PHONE permission is already granted; otherwise ToCall
 * returns without doing anything or asking for it.
 */
package worldclass.ru.worldclass.Utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class CallService {
    public CharSequence phone;

    CallService(CharSequence phone){
        this.phone = phone;
    }

    public static void ToCall(Context context, CharSequence phone){

        Intent callIntent = new Intent( Intent.ACTION_CALL );
        // The new-task flag lets a context that is not an activity start the call screen.
        callIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // Surrounding whitespace is trimmed so that the number forms a valid tel: URI.
        callIntent.setData(Uri.parse("tel:" + phone.toString().trim()));
        // Проверка версии системы >= 23 и разрешения
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startActivity(callIntent);
        } else {
            if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(callIntent);
            }
        }
    }
}
