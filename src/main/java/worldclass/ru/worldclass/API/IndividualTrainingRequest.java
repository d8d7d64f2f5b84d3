/*
 * Sends one individual-training booking as JSON, including a trainer field, and shows the result
 * in a Snackbar. doInBackground builds the body from nine string parameters through
 * IndividualTreningJson, posts it with OkHttp, and returns the reply text or null on IOException.
 * onPostExecute reads the reply's message, starts a thread that finishes the activity after 3.5
 * seconds, dismisses the dialog and shows the Snackbar. Unlike the group booking, it records
 * nothing through Operation. The finishing thread reads activity, which only the three-argument
 * constructor sets.
 */
package worldclass.ru.worldclass.API;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

public class IndividualTrainingRequest extends AsyncTask<String, Void, String> {
    public static final MediaType JSON
            = MediaType.parse("application/json");
    /**
     * Set only by the constructor that takes View, ProgressDialog and Activity; the other
     * constructors leave it null.
     */
    Activity activity;
    OkHttpClient client = new OkHttpClient();
    private View view;
    private Context context;
    private ArrayList<String> arrayList;
    public ProgressDialog dialog;

    /**
     * Sleeps 3.5 seconds and then finishes the activity; any exception is printed and swallowed.
     * It can be started once per task instance.
     */
    Thread thread =new Thread() {
        @Override
        public void run() {
            try {
                Thread.sleep(3500);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Stores the view, context, list and dialog; activity stays null.
     */
    public IndividualTrainingRequest(View v, Context c, ArrayList<String> param, ProgressDialog dial) {
        view = v;
        context = c;
        arrayList = param;
        dialog = dial;
    }

    public IndividualTrainingRequest(View v, ProgressDialog dial,Activity act) {
        view = v;
        dialog = dial;
        activity = act;
    }

    public IndividualTrainingRequest() {


    }

    /**
     * Synchronous POST that returns the reply body whatever the HTTP status. A network failure
     * surfaces as IOException.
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

    // Escapes a value for use inside a JSON string literal
    private static String escape(String value) {
        // Null passes through, and the caller's concatenation then writes the word null between
        // the quotes.
        if (value == null) {
            return null;
        }
        // For example, the value 5"x becomes "5\"x" here, and the substring leaves 5\"x.
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * The nine arguments fill the body fields in the order they are written, and each one is
     * escaped. datetime and uuid are fixed.
     */
    String IndividualTreningJson(String gymId, String customerName, String customerEmail, String customerPhone, String trainer, String training, String date, String time, String comment) {
        return "{\n" +
                "\"datetime\": 0,\n" +
                "\"uuid\": \"test\",\n" +
                "\"body\": {" +
                "\"gymId\":" + "\"" + escape(gymId) + "\"," +
                "\"customerName\":" + "\"" +escape(customerName)+ "\"," +
                "\"customerEmail\":" + "\""  +escape(customerEmail) + "\"," +
                "\"customerPhone\":" + "\"" +escape(customerPhone) + "\"," +
                "\"trainer\":" + "\"" +escape(trainer)+ "\"," +
                "\"training\":" + "\""  +escape(training)+ "\"," +
                "\"date\":" + "\"" +escape(date) + "\"," +
                "\"time\":" + "\"" +escape(time)+ "\"," +
                "\"comment\":" + "\""  +escape(comment)+ "\"" +
                "}}";
    }

    @Override
    protected String doInBackground(String... params) {
        String responce = null;
        IndividualTrainingRequest example = new IndividualTrainingRequest();
        // params needs at least nine entries, in the order gymId, customerName, customerEmail,
        // customerPhone, trainer, training, date, time, comment.
        String json = example.IndividualTreningJson(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
        try {
            // This endpoint differs from the group one only in its last path segment.
            responce = example.post(Contract.serverUrl("https://personal.fitclub.example/services/mobile/v1.0/request/individualTraining"), json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responce;

    }

    @Override
    protected void onPostExecute(String answer) {
        // A non-null reply that is not JSON still arrives here, and GetElement then yields its
        // fallback text.
        if (answer != null) {
            JsonRequestParse jsonRequestParse = new JsonRequestParse();
            String element = jsonRequestParse.GetElement(answer, "message");
            // The sixth word is either the request number or "исправим" from the fallback message;
            // a message with fewer than six words carries no request number.
            String[] arr = element.split(" ");
            String ownMessenge = "";
            // For example, the message "w1 w2 w3 w4 w5 77" gives arr[5] = 77, which is shown as
            // the request number.
            if (arr.length < 6 || arr[5].equalsIgnoreCase("исправим")) {
                ownMessenge = "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
            } else {
                ownMessenge = "Ваша заявка на тренировку на рассмотрении. Номер заявки " + arr[5];
            }
            // The countdown to finishing the activity starts before the Snackbar is made; both
            // happen on this call, so the order only shifts the 3.5 seconds by that much.
            thread.start();
            try {
                // Any exception from dismissing is swallowed so the Snackbar still shows.
                dialog.dismiss();
            }catch (Exception e){

            }
            Snackbar.make(view, ownMessenge, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            // Reached when post threw IOException and the answer stayed null.
            Snackbar.make(view, "Для корректного отображения данных настройте Интернет-соединение.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            thread.start();
            try {
                dialog.dismiss();
            }catch (Exception e){

            }
        }
    }
}
