/*
 * Loads trainers and groups them by program type for an expandable list. When
 * Operation.isCoachNull reports so, doInBackground first downloads every club's trainer list with
 * blocking requests and stores each trainer through PutCoach. It then reads all stored trainers
 * and sorts them by name. For each entry of programms it collects the trainers whose position
 * contains that entry's keyword and whose club passes Contract.FilterClubTrainer. The caller's
 * parentProgramm and childItems receive the group labels and trainer lists, and onPostExecute
 * wraps them in a CoachExpandableAdapter, sets it on the list view and dismisses the dialog.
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
import worldclass.ru.worldclass.Adapters.CoachExpandableAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class MakeCoachActivity  extends AsyncTask<Void,Void,Void>  {

        public ExpandableListAdapter listAdapter;
        public ExpandableListView expandable;
        public  ArrayList<String> parentProgramm;
        private  List<TrainerList> child;
        private  ArrayList<Object> childItems;
        public Context context;
        public ProgressDialog dialog;
        public CreateDB base;
        public SQLiteDatabase db;
        public List<TrainersList> body;
        public ApiTrainerlistJson result;

    /**
     * parentProgramm and childItems are filled in place and are appended to, never cleared, so the
     * caller's lists hold the groups after the task ends.
     */
    public MakeCoachActivity(ExpandableListAdapter listAdapter, ExpandableListView expandable, ArrayList<String> parentProgramm, ArrayList<Object> childItems, Context context, ProgressDialog dialog) {
            this.listAdapter = listAdapter;
            this.expandable = expandable;
            this.parentProgramm = parentProgramm;
            this.childItems = childItems;
            this.context = context;
            this.dialog = dialog;
        }

        /**
         * Each entry is "label;keyword": the label becomes a group header, and the lowercase
         * keyword is searched for in each trainer's lowercased position; the array order is the
         * group order.
         */
        String[] programms={"Тренажерный зал;тренаж","Групповые программы;групп","Водные программы;водн","Outdoor программы;outdoor","Танцевальные программы;танц","Игровые программы;игров","Детский клуб;детск","Боевые искусства;боев"};


        @Override
        protected Void doInBackground(Void... params) {
            if(new Operation(context).isCoachNull())         //If base empty then update coach
            {
                ArrayList<String> clubIds = new Operation(context).GetClubsIdArray();

                for (int i = 0; i < clubIds.size(); i++) {
                    RestClient.WorldClassApiInterface service = RestClient.getClient();
                    Call<ApiTrainerlistJson> call = service.getPostClubTrainerlist(clubIds.get(i));

                    final String club_id = clubIds.get(i);
                    // Cleared before each request, so a failed execute() leaves null and skips
                    // this club instead of reusing the previous club's answer.
                    result = null;
                    try {
                        result = call.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed or unsuccessful response, or one without a trainer list, skips only
                    // the current club.
                    if(result == null || result.getBody() == null || result.getBody().getTrainersList() == null){
                        continue;}
                    body = result.getBody().getTrainersList();
                    for (int j = 0; j < body.size(); j++) {
                        try {
                            new Operation(context).PutCoach(body.get(j).getName(), club_id, body.get(j).getPosition(), body.get(j).getSpec(), body.get(j).getAchievements(), body.get(j).getEducation(), body.get(j).getPhotoURL());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

                List<TrainerList> trainersActivity = new Operation(context).GetCoachs();
                // Sorting first, by plain case-sensitive String order of names, makes every
                // group's trainers come out in that order, since groups are filled in list order.
                Collections.sort(trainersActivity, new Comparator<TrainerList>() {
                    @Override
                    public int compare(TrainerList lhs, TrainerList rhs) {
                        return lhs.getName().compareTo(rhs.getName());// To compare string values
                    }
                });
            for(int k = 0; k < programms.length; k++)
            {
                String program[];
                program = programms[k].split(";");
                child =new ArrayList<TrainerList>();
                boolean neededPosition=false;
                for(int i=0;i<trainersActivity.size();i++)
                {
                    // Matching is by substring: a position such as "Инструктор групповых программ"
                    // lowercases to contain "групп" and lands in "Групповые программы", and a
                    // position that matches several keywords puts the trainer in several groups.
                    neededPosition = trainersActivity.get(i).getPosition().toLowerCase().contains(program[1]);
                    // An empty FilterClubTrainer lets every club through; otherwise the trainer's
                    // club id must be in it. The single & evaluates both sides but gives the same
                    // result as &&.
                    if((Contract.FilterClubTrainer.contains(trainersActivity.get(i).getClub_id())||Contract.FilterClubTrainer.size()==0 )& neededPosition)
                    {
                        child.add(new TrainerList(trainersActivity.get(i).getClub_id(),trainersActivity.get(i).getClub_name(),trainersActivity.get(i).getName(),trainersActivity.get(i).getPhoto()));
                        // A label is added when its group gets a first trainer, and that group's
                        // list is added to childItems below only if it is non-empty, so headers
                        // and child lists stay index-aligned as long as both lists start empty.
                        if(!parentProgramm.contains(program[0]))parentProgramm.add(program[0]);
                    }
                }
                if(child.size()!=0) childItems.add(child); //Если не записали в childItems - то пропускаем запись в parentProgramm
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, which is why the adapter is built and set here rather than in
            // doInBackground.
            listAdapter = new CoachExpandableAdapter(context, parentProgramm, childItems);
            expandable.setAdapter(listAdapter);
            try
            {
            // Any exception from dismiss is swallowed without logging.
            dialog.dismiss();
            }catch (Exception e)
            {}
        }

    }
