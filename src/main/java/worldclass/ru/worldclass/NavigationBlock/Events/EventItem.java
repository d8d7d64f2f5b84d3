/*
 * Shows one event passed in through Intent extras. onCreate reads the date, title, HTML body,
 * image URL and arrays of emails and phones, then fills the text views. It renders the body in a
 * WebView with density-specific stylesheets from the app assets, builds a clickable row for each
 * email and phone, and starts the image download. Fonts come from Calligraphy: attachBaseContext
 * wraps the context, and onCreate sets the default font and runs ChangeFonts over the two root
 * layouts. The fields are written in onCreate and read later by the click listeners.
 */
package worldclass.ru.worldclass.NavigationBlock.Events;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;
import worldclass.ru.worldclass.Utils.EmailService;
import worldclass.ru.worldclass.Utils.NotNull;

// класс Event Item
// отображение ивента
public class EventItem extends AppCompatActivity {

    // дата, заголовок и тело события
    private String date;
    private String title;
    private String body;
    // ссылка на изображение
    private String image_url;
    // массив телефонов
    private String[] phones;
    // массив электронной почты
    private String[] emails;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                   .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                   .setFontAttrId(R.attr.fontPath)
                .build());

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.event_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.event_subroot);

        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        // текствые поля
        TextView dataActivity = (TextView) findViewById(R.id.event_activity_data);
        TextView titleActivity = (TextView) findViewById(R.id.event_activity_title);

        // тело события в webview
        WebView bodyActivity = (WebView) findViewById(R.id.event_activity_body);
        ImageView newsImage = (ImageView) findViewById(R.id.news_image);

        // email и телефоны
        LinearLayout emailsLayout = (LinearLayout) findViewById(R.id.event_emails);
        LinearLayout phonesLayout = (LinearLayout) findViewById(R.id.event_phones);

        // запилено для того, чтобы убрать все нулевые парметры json'a (заменяется на пустые строки)
        NotNull reformat = new NotNull();

        // получаем параметры из интента
        Intent intent = getIntent();
        // Only date, title and body go through NotNull.Replace. image_url, emails and phones are
        // read as they arrive, which is why the email and phone loops below first check for null.
        date = reformat.Replace(intent.getStringExtra("date"));
        title = reformat.Replace(intent.getStringExtra("title"));
        body = reformat.Replace(intent.getStringExtra("body"));

        // удаления переносов и табуляций
        body = body.replace("\n", "");
        body = body.replace("\t", "");
        body = body.replace("\r", "");

        String head = "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.0)\" type=\"text/css\" href=\"style2.css\" />" +
                        "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.5)\" type=\"text/css\" href=\"hdpi.css\" />" +
                                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 2)\" type=\"text/css\" href=\"xhdpi.css\" />";

        // "35px" is replaced as a plain substring wherever it appears in the body, so
        // "padding:35px" becomes "padding:0".
        String htmlData = head + body.replace("35px", "0");

        image_url = intent.getStringExtra("image");
        emails = intent.getStringArrayExtra("emails");
        phones = intent.getStringArrayExtra("phones");

        // устанавливаем все параметры
        dataActivity.setText(date);
        titleActivity.setText(title);
        bodyActivity.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);

        // Each address becomes an all-caps TextView with 12 px of bottom padding and 14 sp text. A
        // tap passes that address and the event title field to EmailService.ToSendEvents.
        if (emails != null){

            for (final String email : emails){
                TextView textView = new TextView(this);
                textView.setText(email);
                textView.setPadding(0, 0, 0, 12);
                textView.setTextSize(14);
                textView.setAllCaps(true);

               textView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       EmailService.ToSendEvents(v.getContext(), email, title);
                   }
               });

                emailsLayout.addView(textView);
            }
        }
        // Phone rows are styled like the email rows, but a tap first asks for confirmation in a
        // dialog themed with R.style.DialogTheme.
        if (phones != null){
            for (final String phone : phones) {
                TextView textView = new TextView(this);
                textView.setText(phone);
                textView.setPadding(0, 0, 0, 12);
                textView.setTextSize(14);
                textView.setAllCaps(true);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                new ContextThemeWrapper(v.getContext(), R.style.DialogTheme)
                        );
                        builder.setTitle(R.string.call_question);
                        // Because the dialog is not cancelable, back and outside taps leave it
                        // open. Only "Отмена", which just closes it, or "Набрать" ends it.
                        // "Набрать" hands the number to CallService.ToCall with the activity's
                        // base context.
                        builder.setCancelable(false);
                        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                CallService.ToCall(getBaseContext(), phone);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                        // The buttons are fetched after show(), once the dialog has been built.
                        // Both are then recolored to the same red, rgb(255,21,30).
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(Color.rgb(255,21,30));
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(Color.rgb(255,21,30));
                    }
                });

                phonesLayout.addView(textView);
            }
        }

        // загрузка изображения
        new DownloadImageTask(newsImage)
                .execute(image_url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_item, menu);
        // Inflates menu_event_item into the action bar and returns the superclass result, which
        // decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every layout this activity inflates,
        // including the one from setContentView, goes through CalligraphyContextWrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
