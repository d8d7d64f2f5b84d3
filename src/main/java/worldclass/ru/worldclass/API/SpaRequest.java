/*
 * Sends a SPA booking request as hand-built JSON to the request/spa endpoint on a background
 * thread, then reports the outcome in a Snackbar. doInBackground takes nine strings, builds the
 * JSON with spaJson and posts it synchronously with post. onPostExecute reads the message field,
 * picks the text to show and dismisses the dialog. It also starts a thread that finishes the
 * activity 3.5 seconds later.
 */
package worldclass.ru.worldclass.API;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

public class SpaRequest extends AsyncTask<String, Void, String> {
    private View view;
    private Context context;
    private ArrayList<String> arrayList;
    public ProgressDialog dialog;
    public Activity activity;
    public static final MediaType JSON = MediaType.parse("application/json");

    OkHttpClient client = new OkHttpClient();

    // closes the activity once the Snackbar has been shown
    Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                // If activity is null, as with the four-argument constructor, finish throws and
                // the catch prints the stack trace.
                Thread.sleep(3500);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SpaRequest(View view, Context context, ArrayList<String> array, ProgressDialog dialog) {
        this.view = view;
        this.context = context;
        this.arrayList = array;
        this.dialog = dialog;
    }

    public SpaRequest(View view, ProgressDialog dialog, Activity activity) {
        this.view = view;
        this.dialog = dialog;
        this.activity = activity;

    }

    public SpaRequest() {

    }

    /**
     * Blocks until the response arrives, so it must run off the main thread. The body is returned
     * whatever the HTTP status, and network errors surface as IOException.
     */
    String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    // escapes a value for use inside a JSON string literal
    private static String escape(String value) {
        // A null value stays null, and the string concatenation in spaJson then writes the four
        // letters null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again; for example, input a"b yields a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    String spaJson(String club, String UserFirstName, String UserEmail, String UserPhone, String trainer, String treatment, String date, String time, String comment) {

        return "{\"datetime\": 0,\n" +
                "\"uuid\": \"test\",\n" +
                "\"body\": {\"gymId\":\"" + escape(club) + "\",\"customerName\":\"" + escape(UserFirstName) + "\",\"customerEmail\":\"" + escape(UserEmail) + "\",\"customerPhone\":\"" + escape(UserPhone) + "\",\"master\":\"" + escape(trainer) + "\",\"treatment\":\"" + escape(treatment) + "\",\"date\":\"" + escape(date) + "\",\"time\":\"" + escape(time) + "\",\"comment\":\"" + escape(comment) + "\"}}";
    }

    protected String doInBackground(String... params) {
        // A fresh instance does the work, so post uses that instance's own OkHttpClient rather
        // than this task's.
        SpaRequest example = new SpaRequest();
        // Parameters are positional: club, name, email, phone, trainer, treatment, date, time,
        // comment. Fewer than nine throws ArrayIndexOutOfBoundsException.
        String json = example.spaJson(params[0], params[1], params[2], params[3], params[4], params[5], params[6],params[7],params[8]);
        String response = null;
        try {
            response = example.post(Contract.serverUrl("https://personal.gymnet.example/services/mobile/v1.0/request/spa"), json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void onPostExecute(String result) {
        if (result != null) {
            JsonRequestParse object = new JsonRequestParse();
            result = object.GetElement(result, "message");
            // The sixth space-separated word of the server message is either the marker word
            // checked below or the request number. A message with fewer than six words carries no
            // request number.
            String[] array = result.split(" ");
            String OwnMessenge;
            if (array.length < 6 || array[5].equalsIgnoreCase("исправим")) {
                OwnMessenge = "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
            } else {
                OwnMessenge = "Ваша заявка на SPA-процедуру на рассмотрении. Номер заявки " + array[5];
            }

            Snackbar.make(view, OwnMessenge, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

            // Started after the Snackbar is shown. A Thread can be started only once, which fits
            // AsyncTask running onPostExecute once per instance.
            thread.start();

            // Errors from dismiss are ignored, which also covers a null dialog.
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }

        } else {
            Snackbar.make(view, "Для корректного отображения данных настройте Интернет-соединение.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

            thread.start();

            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
