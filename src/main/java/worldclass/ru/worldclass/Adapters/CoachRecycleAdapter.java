/*
 * Fills trainer_list_element rows from a list of TrainerJson. Each row gets the trainer's name in
 * the holder's text view, and its url_photo is loaded into the image view through the shared
 * Universal Image Loader instance.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import worldclass.ru.worldclass.Fake.TrainerJson;
import worldclass.ru.worldclass.R;

public class CoachRecycleAdapter extends RecyclerView.Adapter<CoachListViewHolder> {

    List<TrainerJson> content;
    private DisplayImageOptions options;
    public CoachRecycleAdapter(List<TrainerJson> content){
        this.content=content;

    }
    @Override
    public CoachListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trainer_list_element, parent, false);
        CoachListViewHolder holder = new CoachListViewHolder(v);

        // Rebuilt with the same settings for each new holder; onBindViewHolder relies on it having
        // been built, which holds because every holder comes from this method.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return holder;
    }

    @Override
    public void onBindViewHolder(CoachListViewHolder holder, final int position) {


        holder.name.setText(content.get(position).name);

       final String uri = content.get(position).url_photo;
        // The address is passed as stored, with no scheme added.
        ImageLoader.getInstance().displayImage(uri,  holder.image,options );
        }

    @Override
    public int getItemCount() {
        return content.size();
    }



}
