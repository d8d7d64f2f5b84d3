/*
 * Shows a checkable list of clubs in a RecyclerView and keeps three name lists (wVip, wClass,
 * wLite) and the shared Contract.toBaseClubsSettings collection in step with the user's ticks.
 * Rows are either single clubs, typed WorldClass, WorldClassVip, WorldClassLite or something else,
 * or group toggles typed all, Luxury, Class and LITE. onBindViewHolder decides each toggle's tick
 * by comparing a list's size with the matching count passed to the constructor. The click listener
 * it installs edits the lists, the settings entries and the items' check flags, then calls
 * notifyDataSetChanged so every row is rebound and the toggles are recomputed. ClearList removes
 * settings entries by their type field.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;

public class ClubsRecycleAdapterMenu extends RecyclerView.Adapter<ClubsListViewHolder> {
    /**
     * Rows in display order; the same GetClubJson objects are tagged onto the checkboxes, so a
     * check flag set through either reference is the one seen on the next bind.
     */
    List<GetClubJson> content;
    Context context;
    /**
     * Index from which the all toggle adds or removes club names and settings entries; rows before
     * it only get their check flag changed.
     */
    int triger;
    /**
     * Expected sizes of wVip, wClass and wLite respectively; a group toggle is drawn ticked only
     * when its list holds exactly this many names, e.g. Luxury 5 with four names in wVip leaves
     * the Luxury row unticked.
     */
    public int Luxury, stand, LITE;
    /**
     * Names of selected clubs per type; the constructor keeps the caller's list references, so
     * adds and removes here change the caller's lists too.
     */
    ArrayList<String> wClass, wVip, wLite;
    /**
     * Gate whether the Luxury, Class and LITE rows get their tick recomputed on bind; within this
     * class they are only ever assigned true after construction, by the click handler or the bind
     * chain.
     */
    Boolean isLuxyry,isStand,isLite;

    private ArrayList<GetClubJson> myItems = new ArrayList<GetClubJson>();

    /**
     * The Integer counts are unboxed into int fields here, so a null count throws at construction;
     * the Boolean flags stay boxed and are unboxed when the bind chain tests them.
     */
    public ClubsRecycleAdapterMenu(List<GetClubJson> content, Context con, Integer triger, Integer luxury, Integer stand, Integer LITE, ArrayList<String> wClass, ArrayList<String> wVip, ArrayList<String> wLite, Boolean isLuxyry, Boolean isStand, Boolean isLite) {
        this.content = content;
        context = con;
        this.triger = triger;
        Luxury = luxury;
        this.stand = stand;
        this.LITE = LITE;
        this.wClass = wClass;
        this.wVip = wVip;
        this.wLite = wLite;
        this.isLuxyry=isLuxyry;
        this.isStand=isStand;
        this.isLite=isLite;
    }

    @Override
    public ClubsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clubs_list_element, parent, false);
        return new ClubsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClubsListViewHolder holder, final int position) {
        // The first four rows keep their name as given; later rows show only the first letter
        // upper case, e.g. "FITNESS PARK" becomes "Fitness park". A name here needs at least one
        // character, since substring(0, 1) throws on an empty string.
        if (position > 3) {
            holder.name.setText(content.get(position).name.toLowerCase().substring(0, 1).toUpperCase() + content.get(position).name.toLowerCase().substring(1).toLowerCase());
        } else {
            holder.name.setText(content.get(position).name);
        }
        // Start from the item's stored check flag; the blocks below may override it for group
        // rows.
        holder.name.setChecked(content.get(position).check);
        // The tag carries the item itself so the click handler can write the new check state back
        // to it.
        holder.name.setTag(content.get(position));

        // The all row is ticked only when all three lists match their counts; the
        // non-short-circuit & and | mean every size is read even when the row type does not match.
        if (content.get(position).type.equals("all") & (Luxury == wVip.size()) & stand == wClass.size() & LITE == wLite.size()) {
            holder.name.setChecked(true);
        }else if ((Luxury != wVip.size() | stand != wClass.size() | LITE != wLite.size()) & content.get(position).type.equals("all")) {
            holder.name.setChecked(false);
        }
        // At most one branch of this chain runs, and each needs its gate flag plus a group row
        // type, so single club rows keep their stored flag; e.g. with isStand true, stand 3 and
        // wClass holding 2 names, the Class row is shown unticked.
        if (isLuxyry & content.get(position).type.equals("Luxury") & Luxury == wVip.size()) {
            holder.name.setChecked(true);
            isLuxyry=true;
        }else if ((isLuxyry & content.get(position).type.equals("Luxury") & Luxury != wVip.size())) {
            holder.name.setChecked(false);
            isLuxyry=true;
        }else if (isStand & content.get(position).type.equals("Class") & stand == wClass.size()) {
            holder.name.setChecked(true);
            isStand=true;
        }else if ((isStand & content.get(position).type.equals("Class") & stand != wClass.size())) {
            holder.name.setChecked(false);
            isStand=true;
        }else if (isLite & content.get(position).type.equals("LITE") & LITE == wLite.size()) {
            holder.name.setChecked(true);
            isLite=true;
        }else if ((isLite & content.get(position).type.equals("LITE") & LITE != wLite.size())) {
            holder.name.setChecked(false);
            isLite=true;
        }

        // Look of single club rows by type; WorldClassVip and any unlisted type fall to the last
        // branch.
        if (content.get(position).type.equals("WorldClass")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_red);
            holder.marker.setBackgroundColor(Color.rgb(255, 21, 30));
        } else if (content.get(position).type.equals("WorldClassLite")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_green);
            holder.marker.setBackgroundColor(Color.rgb(35, 176, 95));
        } else if (content.get(position).getType().equals("Outdoor")) {
                holder.marker.setBackgroundColor(Color.rgb(119, 119, 119));
            holder.name.setButtonDrawable(R.drawable.checkbox_grey);
        } else {
            holder.name.setButtonDrawable(R.drawable.checkbox_broun);
            holder.marker.setBackgroundColor(Color.rgb(103, 47, 31));
        }
        // Group rows are styled after the chain above so these settings win; each group takes the
        // look of the club type it controls.
        if (content.get(position).type.equals("all")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_grey);
            holder.marker.setBackgroundColor(Color.rgb(0, 0, 0));
        }
        if (content.get(position).type.equals("Luxury")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_broun);
            holder.marker.setBackgroundColor(Color.rgb(103, 47, 31));
        }
        if (content.get(position).type.equals("Class")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_red);
            holder.marker.setBackgroundColor(Color.rgb(255, 21, 30));
        }
        if (content.get(position).type.equals("LITE")) {
            holder.name.setButtonDrawable(R.drawable.checkbox_green);
            holder.marker.setBackgroundColor(Color.rgb(35, 176, 95));
        }
        // A new listener is installed on each bind and captures this bind's position; it reads
        // content at click time, not at bind time.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = content.get(position).id, name = content.get(position).name;
                CheckBox cb = ((CheckBox) v);
                // a single club row, not one of the group toggles
                if (!content.get(position).type.equals("all") & !content.get(position).type.equals("Luxury") &
                        !content.get(position).type.equals("Class") & !content.get(position).type.equals("LITE")) {
                    // A tick adds the name to the list of its type and appends an
                    // id;name;address;type;isSpa entry to the shared settings; clubs of other
                    // types, such as Outdoor, only get the settings entry. notifyDataSetChanged
                    // rebinds all rows so the group toggles reflect the new list sizes.
                    if (cb.isChecked()) {
                        if (content.get(position).type.equals("WorldClass")) {
                            wClass.add(content.get(position).getName());
                            isStand=true;
                            notifyDataSetChanged();
                        } else if (content.get(position).type.equals("WorldClassVip")) {
                            wVip.add(content.get(position).getName());
                            isLuxyry= true;
                            System.out.println(wVip.size());
                            notifyDataSetChanged();
                        } else if (content.get(position).type.equals("WorldClassLite")) {
                            wLite.add(content.get(position).getName());
                            isLite=true;
                            notifyDataSetChanged();
                        }
                        Contract.toBaseClubsSettings.add(content.get(position).getId() + ";" + content.get(position).getName() + ";" + content.get(position).getAddress() + ";" + content.get(position).getType() + ";" + content.get(position).getIsSpa());
                    } else {
                        // Unticking removes the name and then an entry rebuilt from the same five
                        // fields, so the removal only matches if those fields are unchanged since
                        // the entry was added.
                        if (content.get(position).type.equals("WorldClass")) {
                            wClass.remove(content.get(position).getName());
                            isStand=true;
                            notifyDataSetChanged();
                        } else if (content.get(position).type.equals("WorldClassVip")) {
                            wVip.remove(content.get(position).getName());
                            isLuxyry= true;
                            System.out.println(wVip.size());
                            notifyDataSetChanged();
                        } else if (content.get(position).type.equals("WorldClassLite")) {
                            wLite.remove(content.get(position).getName());
                            isLite=true;
                            notifyDataSetChanged();
                        }
                        Contract.toBaseClubsSettings.remove(content.get(position).getId() + ";" + content.get(position).getName() + ";" + content.get(position).getAddress() + ";" + content.get(position).getType() + ";" + content.get(position).getIsSpa());
                    }
                } else if (content.get(position).type.equals("all")) {
                    // Ticking all first clears the settings, then ticks every row and adds every
                    // row from triger onward, skipping names already in a list so repeated ticks
                    // do not duplicate them.
                    if (cb.isChecked()) {

                        Contract.toBaseClubsSettings.clear();
                        for (int i = 0; i < getItemCount(); i++) {
                            content.get(i).setCheck(cb.isChecked());
                            notifyDataSetChanged();
                        }
                        for (int i = triger; i < getItemCount(); i++) {
                            if (content.get(i).type.equals("WorldClassVip")) {
                                if (!wVip.contains(content.get(i).getName())) {
                                    wVip.add(content.get(i).getName());
                                }
                            } else if (content.get(i).type.equals("WorldClass")) {
                                if (!wClass.contains(content.get(i).getName())) {
                                    wClass.add(content.get(i).getName());
                                }
                            } else if (content.get(i).type.equals("WorldClassLite")) {
                                if (!wLite.contains(content.get(i).getName())) {
                                    wLite.add(content.get(i).getName());
                                }
                            }
                            Contract.toBaseClubsSettings.add(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());

                        }
                    } else {
                        // Unticking all clears every row's flag and drops the names of rows from
                        // triger onward from their lists; the settings are cleared inside that
                        // loop, so they end empty whenever it runs at least once.
                        for (int i = 0; i < getItemCount(); i++) {
                            content.get(i).setCheck(cb.isChecked());
                            notifyDataSetChanged();
                        }
                        for (int i = triger; i < getItemCount(); i++) {
                            if (content.get(i).type.equals("WorldClassVip")) {
                                wVip.remove(content.get(i).getName());
                            } else if (content.get(i).type.equals("WorldClass")) {
                                wClass.remove(content.get(i).getName());
                            } else if (content.get(i).type.equals("WorldClassLite")) {
                                wLite.remove(content.get(i).getName());
                            }
                            Contract.toBaseClubsSettings.clear();
                        }

                    }

                }


                // Group toggle for WorldClassVip rows: ClearList first removes that type's
                // existing entries so the loop adds exactly one entry per Vip row, while the name
                // list is guarded with contains.
                if (content.get(position).type.equals("Luxury")) {
                    if (cb.isChecked()) {
                        ClearList("WorldClassVip");
                        for (int i = 0; i < getItemCount(); i++) {
                            if (content.get(i).type.equals("WorldClassVip")) {
                                content.get(i).setCheck(cb.isChecked());

                                if (!wVip.contains(content.get(i).getName())) {
                                    wVip.add(content.get(i).getName());
                                }
                                Contract.toBaseClubsSettings.add(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());
                                System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                                notifyDataSetChanged();
                            }
                        }
                    } else {for (int i = 0; i < getItemCount(); i++) {
                        // Unticking clears each Vip row's flag and removes its name and its
                        // rebuilt settings entry.
                        if (content.get(i).type.equals("WorldClassVip")) {
                            content.get(i).setCheck(cb.isChecked());

                            wVip.remove(content.get(i).getName());

                            Contract.toBaseClubsSettings.remove(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());
                            System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                            notifyDataSetChanged();
                        }
                    }

                    }
                }
                // Same pattern as the Luxury toggle, applied to WorldClass rows and wClass.
                if (content.get(position).type.equals("Class")) {
                    if (cb.isChecked()) {
                        ClearList("WorldClass");
                        for (int i = 0; i < getItemCount(); i++) {
                            if (content.get(i).type.equals("WorldClass")) {
                                content.get(i).setCheck(cb.isChecked());

                                if (!wClass.contains(content.get(i).getName())) {
                                    wClass.add(content.get(i).getName());
                                }
                                Contract.toBaseClubsSettings.add(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());
                                System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                                notifyDataSetChanged();
                            }
                        }
                    } else {for (int i = 0; i < getItemCount(); i++) {
                        if (content.get(i).type.equals("WorldClass")) {
                            content.get(i).setCheck(cb.isChecked());

                            wClass.remove(content.get(i).getName());

                            Contract.toBaseClubsSettings.remove(content.get(i).getId() + ";" + content.get(i).getName() + ";" +
                                    content.get(i).getAddress() + ";" + content.get(i).getType()
                                    + ";" + content.get(i).getIsSpa());
                            System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                            notifyDataSetChanged();
                        }
                    }

                    }
                }
                // Same pattern again, for WorldClassLite rows and wLite.
                if (content.get(position).type.equals("LITE")) {
                    if (cb.isChecked()) {
                        ClearList("WorldClassLite");
                        for (int i = 0; i < getItemCount(); i++) {
                            if (content.get(i).type.equals("WorldClassLite")) {
                                content.get(i).setCheck(cb.isChecked());

                                if (!wLite.contains(content.get(i).getName())) {
                                    wLite.add(content.get(i).getName());
                                }
                                Contract.toBaseClubsSettings.add(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());
                                System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                                notifyDataSetChanged();
                            }
                        }
                    } else {for (int i = 0; i < getItemCount(); i++) {
                        if (content.get(i).type.equals("WorldClassLite")) {
                            content.get(i).setCheck(cb.isChecked());

                            wLite.remove(content.get(i).getName());

                            Contract.toBaseClubsSettings.remove(content.get(i).getId() + ";" + content.get(i).getName() + ";" + content.get(i).getAddress() + ";" + content.get(i).getType() + ";" + content.get(i).getIsSpa());
                            System.out.println("Включить VIP" + Contract.toBaseClubsSettings.size());
                            notifyDataSetChanged();
                        }
                    }

                    }
                }


                // This local shadows the content field, hence the qualified reference below. The
                // tag and content.get(position) were set from the same item on the bind that
                // installed this listener, so both end with the box's final state after any group
                // changes above.
                GetClubJson content = (GetClubJson) cb.getTag();

                content.setCheck(cb.isChecked());
                ClubsRecycleAdapterMenu.this.content.get(position).setCheck(cb.isChecked());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count is the size of content, which also bounds every loop in the click handler.
        return content.size();
    }

    // drops every stored settings entry whose type field matches
    public void ClearList(String type) {
        // Removal goes through iter rather than the collection itself, so the collection is not
        // modified behind the iteration.
        Iterator<String> iter = Contract.toBaseClubsSettings.iterator();

        while (iter.hasNext()) {
            String str = iter.next();
            // Field 3 of an id;name;address;type;isSpa entry is the type, e.g.
            // "7;Club;Street;WorldClassLite;true" is dropped by ClearList("WorldClassLite"); an
            // entry with fewer than four fields makes this index throw.
            if (str.split(";")[3].equals(type)) {
                iter.remove();
            }
        }
    }
}
