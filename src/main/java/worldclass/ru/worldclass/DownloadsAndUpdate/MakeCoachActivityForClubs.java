/*
 * An AsyncTask that builds a grouped trainer list for one club. When the local database reports no
 * trainers yet, it first downloads the trainer list of every stored club id and writes each
 * trainer through Operation.PutCoach. It then reads all stored trainers, sorts them by name, and
 * sorts those of the given club into activity groups by looking for a stem in each trainer's
 * position. The groups are appended to the caller's parentProgramm and childItems lists, which
 * onPostExecute wraps in a CoachForRegistrationAdapter on the list view before closing the dialog.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.CoachForRegistrationAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class MakeCoachActivityForClubs extends AsyncTask<Void, Void, Void> {
    public ExpandableListAdapter listAdapter;
    public ExpandableListView expandable;
    public ArrayList<String> parentProgramm;
    private ArrayList<Object> childItems;
    /**
     * Rebuilt for each activity group in doInBackground and added to childItems only when it ends
     * up non-empty.
     */
    private List<TrainerList> child;
    public Context context;
    /**
     * Holds the trainer list of the club being processed; each loop pass overwrites it.
     */
    public List<TrainersList> body;
    public ProgressDialog dialog;
    public ApiTrainerlistJson result;
    public String club;
    public  CreateDB base;
    public SQLiteDatabase db;

    //Coach
    String[] programs = new String[]{
            "Тренажерный зал"+";тренаж",
            "Групповые программы"+";групп",
            "Водные программы"+";водн",
            "Outdoor программы"+";outdoor",
            "Танцевальные программы"+";танц",
            "Игровые программы"+";игров",
            "Детский клуб"+";детск",
            "Боевые искусства"+";боев"
    };


    /**
     * Keeps references to the caller's lists rather than copies, so the groups built in the
     * background appear in the lists the caller passed.
     */
    public MakeCoachActivityForClubs(ExpandableListAdapter adapter, ExpandableListView listView, ArrayList<String> parentList, ArrayList<Object> childList, Context con, ProgressDialog progressDialog, String club) {
        listAdapter = adapter;
        expandable = listView;
        parentProgramm = parentList;
        childItems = childList;
        context = con;
        dialog = progressDialog;
        this.club = club;
    }


    /**
     * A club whose request fails, or whose answer has no trainer list, is skipped; the clubs after
     * it are still loaded.
     */
    protected Void doInBackground(Void... params) {
        // The download runs only when isCoachNull() is true, so once trainers are stored, later
        // runs only read the database.
        if (new Operation(context).isCoachNull()){
            ArrayList<String> clubIds = new Operation(context).GetClubsIdArray();
            String club_id;
            for (int i = 0; i < clubIds.size(); i++) {

                // One synchronous request per stored club id, made in the order GetClubsIdArray
                // returns them.
                RestClient.WorldClassApiInterface service = RestClient.getClient();
                Call<ApiTrainerlistJson> call;

                call = service.getPostClubTrainerlist(clubIds.get(i));
                club_id = clubIds.get(i);

                // Reset before each call, so a failed request cannot reuse the previous club's
                // answer.
                result = null;
                try {
                    // execute() blocks this background thread until the response arrives; an
                    // IOException leaves result null.
                    result = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (result == null || result.getBody() == null || result.getBody().getTrainersList() == null) {
                    continue;
                }
                body = result.getBody().getTrainersList();

                for (int k = 0; k < body.size(); k++) {
                    try{
                        // A trainer that fails to store is printed and skipped, and the remaining
                        // trainers are still written.
                        new Operation(context).PutCoach(body.get(k).getName(),
                                club_id,
                                body.get(k).getPosition(),
                                body.get(k).getSpec(),
                                body.get(k).getAchievements(),
                                body.get(k).getEducation(),
                                body.get(k).getPhotoURL());

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

        // Reads trainers of every club; the restriction to this task's club happens in the
        // grouping loop.
        List<TrainerList> trainersActivity = new Operation(context).GetCoachs();

        // String.compareTo orders by UTF-16 code unit, so the sort is case-sensitive and capitals
        // come before lowercase letters.
        Collections.sort(trainersActivity, new Comparator<TrainerList>() {
            @Override
            public int compare(final TrainerList object1, final TrainerList object2) {
                return object1.getName().compareTo(object2.getName());
            }
        });

        // Groups are visited in the order of the programs array, which fixes the order of titles
        // in the list.
        for (int i = 0; i < programs.length; i++) {
            // program[0] is the group title shown; program[1] is the lowercase stem looked for in
            // the trainer's position.
            String[] program = programs[i].split(";");
            child = new ArrayList<TrainerList>();
            for (int k = 0; k < trainersActivity.size(); k++) {
                //Filter on club and activity
                Boolean value;

                // A trainer whose position holds two stems lands in both groups. Example: with
                // FilterClubTrainer empty, the club test always passes; if it holds only "5", only
                // trainers of club 5 pass.
                value = trainersActivity.get(k).getPosition().toLowerCase().contains(program[1]) & (Contract.FilterClubTrainer.contains(trainersActivity.get(k).getClub_id()) || Contract.FilterClubTrainer.size() == 0);

                // Because only the constructor's club is kept, a non-empty FilterClubTrainer that
                // lacks this club leaves every group empty.
                if (trainersActivity.get(k).getClub_id().equals(club) & value) {
                    child.add(
                            new TrainerList(
                                    trainersActivity.get(k).getClub_id(),
                                    trainersActivity.get(k).getClub_name(),
                                    trainersActivity.get(k).getName(),
                                    trainersActivity.get(k).getPhoto(), false)
                    );

                    if (!parentProgramm.contains(program[0])) {
                        parentProgramm.add(program[0]);
                    }
                }
            }

            // A title is added only when a trainer matched and a child list is added only when it
            // is non-empty, so titles and child lists stay index-aligned when both lists start
            // empty.
            if (child.size() != 0)
                childItems.add(child);
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground has filled both lists, so the adapter sees
        // the finished groups.
        listAdapter = new CoachForRegistrationAdapter(context, parentProgramm, childItems);
        expandable.setAdapter(listAdapter);
        // Any exception from dismiss is ignored, so it cannot stop the list from being shown.
        try{
            dialog.dismiss();

        }
        catch (Exception e) {}
    }
}
