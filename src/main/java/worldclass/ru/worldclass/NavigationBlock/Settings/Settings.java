/*
 * Shows the settings menu, where each of five items opens its own activity: data, notifications,
 * city, club and about. It casts the host to MainActivity to make the toolbar unclickable and hide
 * its down arrow, so it only works inside that activity. Each time it resumes, it counts the rows
 * in the local clubsinfo table and, if there are none, shows a snackbar whose action opens the
 * club chooser.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;

public class Settings extends Fragment {

   /**
    * A support text loaded from resources at the end of onCreateView; it stays null until the view
    * is created.
    */
   public String TO = null;

    /**
     * Android recreates fragments through an empty public constructor, so this one must stay.
     */
    public Settings() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_settings, container , false);

        ((MainActivity)getActivity()).toolbar.setClickable(false);
        ((MainActivity)getActivity()).GetDownArrow().setVisibility(View.GONE);

        TextView datafield = (TextView)rootview.findViewById(R.id.settings_menu_data);
        datafield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsData.class);
                startActivity(intent);
            }
        });
        // Fonts are overridden for every view under the settings root.
        FrameLayout root = (FrameLayout) rootview.findViewById(R.id.settings_root);
        ChangeFonts.overrideFonts(rootview.getContext(), root);

        TextView notificationfield = (TextView)rootview.findViewById(R.id.settings_menu_notification);
        notificationfield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsNotification.class);
                startActivity(intent);
            }
        });

        TextView cityfield = (TextView)rootview.findViewById(R.id.settings_menu_city);
        cityfield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsGetCity.class);
                startActivity(intent);
            }
        });

        TextView clubfield = (TextView)rootview.findViewById(R.id.settings_menu_club);
        clubfield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsGetGlub.class);
                startActivity(intent);
            }
        });

        TextView aboutfield = (TextView)rootview.findViewById(R.id.settings_menu_about);
        aboutfield.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsAbout.class);
                startActivity(intent);
            }
        });

        // Read once per view creation; the fragment's layout doesn't use it.
        TO = getResources().getString(R.string.support_development);
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        View.OnClickListener snackbarOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SettingsGetGlub.class);
                startActivity(intent);
            }
        };

        CreateDB base = new CreateDB(getContext());
        SQLiteDatabase db = base.getReadableDatabase();
        // Only the row count matters here; any row means clubs have been chosen.
        Cursor cursor = db.query("clubsinfo", null, null, null, null, null, "null");
        if(cursor.getCount() == 0){
            // getView() isn't null here, because onCreateView has already returned the view before
            // onResume.
            Snackbar.make(getView(), "Выберите клубы", Snackbar.LENGTH_LONG)
                    .setAction("Выбрать", snackbarOnClickListener).setActionTextColor(getContext().getResources().getColor(R.color.colorPrimary)).show();
        }
        // The cursor is closed and the database reference is released on each resume, whether or
        // not the snackbar showed.
        cursor.close();
        db.releaseReference();
    }
}
