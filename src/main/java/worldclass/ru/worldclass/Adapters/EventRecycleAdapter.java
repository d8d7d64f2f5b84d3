/*
 * Fills news_list_element rows, through NewsListViewHolder, from a list of EventsJson. Each row
 * shows the event's start time, converted from a Unix time string by TimeMachine, along with its
 * title and image. Tapping a row starts EventItem with the formatted date, title, body, image
 * address, and the email and phone lists as string arrays. The TimeMachine field is replaced on
 * each bind and also used by the click listeners.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import worldclass.ru.worldclass.Fake.EventsJson;
import worldclass.ru.worldclass.NavigationBlock.Events.EventItem;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class EventRecycleAdapter extends RecyclerView.Adapter<NewsListViewHolder> {

    List<EventsJson> content;
    private DisplayImageOptions options;
    Context context;
    TimeMachine time;

    public EventRecycleAdapter(List<EventsJson> content) {
        this.content = content;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_element, parent, false);
        NewsListViewHolder holder = new NewsListViewHolder(v);

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsListViewHolder holder, final int position) {

        time=new TimeMachine();

        // date and duration must be decimal integer strings or parseInt throws
        // NumberFormatException; a date of "1000" with a duration of "60" gives an endDate of
        // "1060".
        int mDate=Integer.parseInt(content.get(position).date);
        int mDuration=Integer.parseInt(content.get(position).duration);
        String endDate=String.valueOf(mDate+mDuration);


        // Resets the image to a placeholder first, so a reused row does not show the previous
        // event's image while the new one loads.
        holder.image.setImageResource(R.drawable.no_image);

        holder.date.setText(time.UnixTimeConvertToString(content.get(position).date));
        holder.title.setText(content.get(position).title);


        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                Intent intent = new Intent(context, EventItem.class);
                // position is captured at bind time, so the click reads whatever entry is at that
                // index when tapped.
                intent.putExtra("date", time.UnixTimeConvertToString(content.get(position).date));
                intent.putExtra("title", content.get(position).title);
                intent.putExtra("body", content.get(position).body);
                intent.putExtra("image",content.get(position).url_image);
                // toArray returns Object[], and copyOf with String[].class turns it into the
                // String[] that putExtra takes; each element must be a String or
                // ArrayStoreException is thrown.
                intent.putExtra("emails", Arrays.copyOf(content.get(position).email.toArray(),content.get(position).email.toArray().length, String[].class));
                intent.putExtra("phones", Arrays.copyOf(content.get(position).phone.toArray(),content.get(position).phone.toArray().length, String[].class));



                context.startActivity(intent);
            }
        });


        String uri = content.get(position).url_image;
        // Uses the options built in onCreateViewHolder; the address is passed as stored.
        ImageLoader.getInstance().displayImage(uri, holder.image, options);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }




}
