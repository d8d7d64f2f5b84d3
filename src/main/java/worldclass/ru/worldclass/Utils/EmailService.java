/*
 * Opens a chooser of email apps with a prefilled recipient and subject, through two static helpers
 * that differ only in how the subject is built. The package-private constructor stores an address
 * that neither helper reads; both take the address as a parameter.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import worldclass.ru.worldclass.R;

public class EmailService {
    public String email;

    EmailService(String email){
        this.email = email;
    }

    public static void ToSend(Context context, String email){
        String myVersion = Build.VERSION.RELEASE;
        String subject = context.getResources().getString(R.string.email_subjest);

        Intent sendEmail = new Intent(Intent.ACTION_SEND);
        sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // Subject is the email_subjest resource text, a space, then the Android release string;
        // resource "S" and release "R" give "S R".
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, subject+" "+myVersion);
        sendEmail.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        // The message/rfc822 type limits the chooser to apps that handle email.
        sendEmail.setType("message/rfc822");
        context.startActivity(Intent.createChooser(sendEmail, "Выберите почтовое приложение"));
    }

    public static void ToSendEvents(Context context, String email, String subject){
        Intent sendEmail = new Intent(Intent.ACTION_SEND);

        sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The caller's subject is appended after a fixed Russian prefix.
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Запись на мероприятие. " + subject);
        sendEmail.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        sendEmail.setType("message/rfc822");
        context.startActivity(Intent.createChooser(sendEmail, "Выберите почтовое приложение"));
    }

}
