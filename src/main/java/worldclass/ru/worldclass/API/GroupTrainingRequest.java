/*
 * Sends one group-training booking to the server as JSON and reports the outcome to the user.
 * doInBackground builds the body from eight string parameters through IndividualTreningJson and
 * posts it with OkHttp. It returns the reply text, or null when the call fails with IOException.
 * onPostExecute runs on the UI thread: it reads the reply's message, picks the text for a
 * Snackbar, records the training hash through Operation only for an accepted request, dismisses
 * the dialog and starts a thread that finishes the activity. Only the five-argument constructor
 * sets all the fields that onPostExecute and that thread read.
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

import worldclass.ru.worldclass.Db.Operation;

public class GroupTrainingRequest extends AsyncTask<String, Void, String> {
    /**
     * Content type for every request body this class posts; no charset is named here.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json");

    OkHttpClient client = new OkHttpClient();
    private View view;
    private String trainingHash;
    private Context con;
    public ProgressDialog dialog;
    public Activity activity;


    /**
     * Waits 3.5 seconds and then finishes the activity, so the Snackbar can show before the screen
     * closes. A Thread can be started only once, so each task instance can report only one result.
     * Any exception, including an interrupted sleep, is printed and swallowed.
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
     * Sets only the view; the hash, context, dialog and activity stay null.
     */
    public GroupTrainingRequest(View v) {
        view = v;
    }

    public GroupTrainingRequest(View v,String hash,Context context,ProgressDialog dial,Activity act) {
        view = v;
        trainingHash = hash;
        con = context;
        dialog = dial;
        activity = act;

    }
    /**
     * Used by doInBackground to reach post and IndividualTreningJson, which read none of the other
     * fields.
     */
    public GroupTrainingRequest() {
    }

    /**
     * Blocks the calling thread until the whole reply body has been read, so it must run off the
     * main thread. The body is returned whatever the HTTP status, and a network failure surfaces
     * as IOException.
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
        // Null passes through, and the concatenation in IndividualTreningJson then writes the word
        // null between the quotes.
        if (value == null) {
            return null;
        }
        // The value comes back quoted and escaped, and the substring drops the outer quotes; for
        // example, a"b becomes "a\"b" and then a\"b.
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * The parameter order must match the order of params in doInBackground. Every supplied value
     * is escaped, and datetime and uuid are fixed.
     */
    String IndividualTreningJson(String gymId, String customerName, String customerEmail, String customerPhone, String training, String date, String time, String comment) {
        String json;
        // With a null gymId, the body carries the fixed gym value OutDoor instead of an escaped
        // id.
        if(gymId!=null) {
            json = "{\n" +
                    "\"datetime\": 0,\n" +
                    "\"uuid\": \"test\",\n" +
                    "\"body\": {" +
                    "\"gymId\":" + "\"" + escape(gymId) + "\"," +
                    "\"customerName\":" + "\"" + escape(customerName) + "\"," +
                    "\"customerEmail\":" + "\"" + escape(customerEmail) + "\"," +
                    "\"customerPhone\":" + "\"" + escape(customerPhone) + "\"," +
                    "\"training\":" + "\"" + escape(training) + "\"," +
                    "\"date\":" + "\"" + escape(date) + "\"," +
                    "\"time\":" + "\"" + escape(time) + "\"," +
                    "\"comment\":" + "\"" + escape(comment) + "\"" +
                    "}}";
        } else {
            json = "{\n" +
                    "\"datetime\": 0,\n" +
                    "\"uuid\": \"test\",\n" +
                    "\"body\": {" +
                    "\"gymId\":" + "\"" + "OutDoor" + "\"," +
                    "\"customerName\":" + "\"" + escape(customerName) + "\"," +
                    "\"customerEmail\":" + "\"" + escape(customerEmail) + "\"," +
                    "\"customerPhone\":" + "\"" + escape(customerPhone) + "\"," +
                    "\"training\":" + "\"" + escape(training) + "\"," +
                    "\"date\":" + "\"" + escape(date) + "\"," +
                    "\"time\":" + "\"" + escape(time) + "\"," +
                    "\"comment\":" + "\"" + escape(comment) + "\"" +
                    "}}";
        }

        return json;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null if post throws, which sends onPostExecute to the no-connection branch.
        String responce = null;
        GroupTrainingRequest example = new GroupTrainingRequest();
        // params needs at least eight entries, in the order gymId, customerName, customerEmail,
        // customerPhone, training, date, time, comment. With fewer entries, an
        // ArrayIndexOutOfBoundsException is thrown on the background thread.
        String json = example.IndividualTreningJson(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
        try {
            responce = example.post(Contract.serverUrl("https://personal.fitclub.example/services/mobile/v1.0/request/groupTraining"), json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responce;
    }

    @Override
    protected void onPostExecute(String answer) {
        // Any non-null reply lands here, even one that is not JSON. In that case GetElement
        // returns its fallback text, and the sixth word of that text selects the unavailable
        // message.
        if (answer != null) {
            Operation operation = new Operation(con);
            JsonRequestParse jsonRequestParse = new JsonRequestParse();
            // Reads body.message from the reply, or gets the fallback text when there is no such
            // primitive value.
            String element = jsonRequestParse.GetElement(answer, "message");
            // The sixth space-separated word of the message decides the text. A message with fewer
            // than six words carries no request number; the fallback text from GetElement has
            // "исправим" in that position.
            String[] arr = element.split(" ");
            String ownMessenge = "";
            // For example, the message "w1 w2 w3 w4 w5 123" splits into six words, and arr[5] is
            // 123, which is shown as the request number.
            if (arr.length < 6 || arr[5].equalsIgnoreCase("исправим")) {
                ownMessenge = "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
            } else {
                // arr[5] is shown as the request number. The hash is recorded only for a request
                // the server accepted.
                operation.PutToCheck(trainingHash);
                ownMessenge = "Ваша заявка на тренировку на рассмотрении. Номер заявки " + arr[5];
            }
            Snackbar.make(view, ownMessenge, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            // Starts the 3.5-second countdown to finishing the activity while the Snackbar is
            // visible.
            thread.start();
            // Any exception from dismissing, such as one from a null dialog, is swallowed so the
            // outcome still shows.
            try {
                dialog.dismiss();
            }catch (Exception e){

            }
        } else {
            // A null answer means post threw IOException, for example when there is no network.
            Snackbar.make(view, "Подключитесь к Интернету, чтобы отправить сообщение", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            thread.start();
            try {
                dialog.dismiss();
            }catch (Exception e){

            }
        }
    }
}
