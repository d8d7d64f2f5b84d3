/*
 * Shows a grid of eight spa service icons and keeps the services the user selects in the shared
 * collection Contract.toRegisterSpaItem, keyed by each icon's content description. Every icon has
 * a click listener that toggles its own int flag between 0 and 1, swaps the icon between its plain
 * and red drawable, recolours its label, and adds or removes its key in the collection. onResume
 * clears the collection and returns every icon, label and flag to the unselected state. A button
 * opens StaItemRegistration, and any options-menu item opens ContactSpa or shows a Snackbar,
 * depending on Commands.isSpaCheck.
 */
package worldclass.ru.worldclass.NavigationBlock.Spa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.StaItemRegistration;
import worldclass.ru.worldclass.Utils.Commands;

/**
 * Icon, label and flag fields come in matching triples, one per service, and all three must change
 * together so that the icon, the label and the collection never disagree.
 */
public class Spa extends Fragment {
    View rootView;
    /**
     * Kept so that onOptionsItemSelected can pass a context to Commands.isSpaCheck. It holds the
     * inflated view's context, set in onCreateView.
     */
    public Context contextBase;
    ImageView mEndo;
    ImageView mLgp;
    ImageView mNail;
    ImageView mBal;
    ImageView mHair;
    ImageView mClip;
    ImageView mMassage;
    ImageView mPedicure;
    /**
     * Selection flags, one per icon: 0 means unselected and 1 means selected. Int fields start at
     * 0, so every item begins unselected, as the explicit initialiser on pedicure_tint also
     * states.
     */
    int endo_tint;
    int lgp_tint;
    int nailk_tint;
    int bal_tint;
    int hair_tint;
    int clip_tint;
    int massage_tint;
    int pedicure_tint = 0;

    public TextView mEndoText;
    public TextView mLgpText;
    public TextView mManikureText;
    public TextView mBalText;
    public TextView mUkladkaText;
    public TextView mCutText;
    public TextView mpedikureText;
    public TextView mMassageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the inflated tree without attaching it to container, because the
        // fragment manager attaches the view returned from this method.
        rootView = inflater.inflate(R.layout.fragment_spa, container, false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, and the spa menu would not appear.
        setHasOptionsMenu(true);
        // Clears selections left in the shared collection by an earlier visit. The next two lines
        // cast the host to MainActivity, so the fragment only works inside that activity.
        Contract.toRegisterSpaItem.clear();
        ((MainActivity) getActivity()).toolbar.setClickable(false);
        ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);
        // Loads the font from the app's assets again each time the view is created. It is applied
        // only to the registration button.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        contextBase = rootView.getContext();
        Button button = (Button) rootView.findViewById(R.id.spa_item_registration);
        button.setTypeface(typeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the registration screen with no extras. Whatever that screen uses from
                // this fragment can only come through the shared Contract collection, which holds
                // the current selection at this moment.
                Intent intent = new Intent(v.getContext(), StaItemRegistration.class);
                startActivity(intent);
            }
        });


        // Each item toggles between selected (red icon, primary text) and unselected state
        mEndo = (ImageView) rootView.findViewById(R.id.spa_item_endo);
        mEndoText = (TextView) rootView.findViewById(R.id.spa_text_endo);
        mEndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap finds endo_tint at 0, so it shows the red icon, colours
                // the label with the primary colour, adds the endo description and sets the flag
                // to 1. A second tap takes the else branch and undoes each step. Values other than
                // 0 or 1 would match neither branch, and the tap would do nothing.
                if (endo_tint == 0) {
                    mEndo.setImageDrawable(getResources().getDrawable(R.drawable.endo_red));
                    mEndoText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // The content description string serves as the item's key. The cast requires
                    // it to be a String, and the remove on the deselect path must pass the same
                    // text so that the entry added here is taken out.
                    Contract.toRegisterSpaItem.add((String) mEndo.getContentDescription());
                    endo_tint = 1;
                } else if (endo_tint == 1) {
                    mEndo.setImageDrawable(getResources().getDrawable(R.drawable.endo));
                    mEndoText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mEndo.getContentDescription());
                    endo_tint = 0;
                }
            }
        });
        mLgp = (ImageView) rootView.findViewById(R.id.spa_item_lgp);
        mLgpText = (TextView) rootView.findViewById(R.id.spa_text_lgp);
        mLgp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lgp_tint == 0) {
                    // The steps run in a different order than for the other items, but the end
                    // state after the tap is the same.
                    Contract.toRegisterSpaItem.add((String) mLgp.getContentDescription());
                    mLgpText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mLgp.setImageDrawable(getResources().getDrawable(R.drawable.lpg_red));
                    lgp_tint = 1;
                } else if (lgp_tint == 1) {
                    mLgp.setImageDrawable(getResources().getDrawable(R.drawable.lpg));
                    mLgpText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mLgp.getContentDescription());
                    lgp_tint = 0;
                }
            }
        });
        mNail = (ImageView) rootView.findViewById(R.id.spa_item_nail);
        mManikureText = (TextView) rootView.findViewById(R.id.spa_text_manikure);
        mNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nailk_tint == 0) {
                    mNail.setImageDrawable(getResources().getDrawable(R.drawable.nail_red));
                    mManikureText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mNail.getContentDescription());
                    nailk_tint = 1;
                } else if (nailk_tint == 1) {
                    mNail.setImageDrawable(getResources().getDrawable(R.drawable.nail));
                    mManikureText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mNail.getContentDescription());
                    nailk_tint = 0;
                }
            }
        });
        mBal = (ImageView) rootView.findViewById(R.id.spa_item_bal);
        // This icon is paired with the label spa_text_ban. The handler follows the same toggle
        // rules as the endo item.
        mBalText = (TextView) rootView.findViewById(R.id.spa_text_ban);
        mBal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bal_tint == 0) {
                    mBal.setImageDrawable(getResources().getDrawable(R.drawable.rocks_red));
                    mBalText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mBal.getContentDescription());
                    bal_tint = 1;
                } else if (bal_tint == 1) {
                    mBal.setImageDrawable(getResources().getDrawable(R.drawable.rocks));
                    mBalText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mBal.getContentDescription());
                    bal_tint = 0;
                }
            }
        });
        mHair = (ImageView) rootView.findViewById(R.id.spa_item_hair);
        mUkladkaText = (TextView) rootView.findViewById(R.id.spa_text_ukladka);
        mHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hair_tint == 0) {
                    mHair.setImageDrawable(getResources().getDrawable(R.drawable.hair_red));
                    mUkladkaText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mHair.getContentDescription());
                    hair_tint = 1;
                } else if (hair_tint == 1) {
                    mHair.setImageDrawable(getResources().getDrawable(R.drawable.hair));
                    mUkladkaText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mHair.getContentDescription());
                    hair_tint = 0;
                }
            }
        });
        // Handled like the other items, with the clip and clip_red drawables and the mCutText
        // label.
        mClip = (ImageView) rootView.findViewById(R.id.spa_item_clip);
        mCutText = (TextView) rootView.findViewById(R.id.spa_text_cut);
        mClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clip_tint == 0) {
                    mClip.setImageDrawable(getResources().getDrawable(R.drawable.clip_red));
                    mCutText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mClip.getContentDescription());
                    clip_tint = 1;
                } else if (clip_tint == 1) {
                    mClip.setImageDrawable(getResources().getDrawable(R.drawable.clip));
                    mCutText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mClip.getContentDescription());
                    clip_tint = 0;
                }
            }
        });
        mMassage = (ImageView) rootView.findViewById(R.id.spa_item_masssage);
        mMassageText = (TextView) rootView.findViewById(R.id.spa_text_massage);
        mMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (massage_tint == 0) {
                    mMassage.setImageDrawable(getResources().getDrawable(R.drawable.massage_red));
                    mMassageText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mMassage.getContentDescription());
                    massage_tint = 1;
                } else if (massage_tint == 1) {
                    mMassage.setImageDrawable(getResources().getDrawable(R.drawable.massage));
                    mMassageText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mMassage.getContentDescription());
                    massage_tint = 0;
                }
            }
        });
        mPedicure = (ImageView) rootView.findViewById(R.id.spa_item_pedicure);
        mpedikureText = (TextView) rootView.findViewById(R.id.spa_text_pedikure);
        // This is the last of the eight toggles. Its flag reset in onResume must be kept in step
        // with the other seven.
        mPedicure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedicure_tint == 0) {
                    mPedicure.setImageDrawable(getResources().getDrawable(R.drawable.pedicure_red));
                    mpedikureText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Contract.toRegisterSpaItem.add((String) mPedicure.getContentDescription());
                    pedicure_tint = 1;
                } else if (pedicure_tint == 1) {
                    mPedicure.setImageDrawable(getResources().getDrawable(R.drawable.pedicure));
                    mpedikureText.setTextColor(getResources().getColor(R.color.black_text));
                    Contract.toRegisterSpaItem.remove((String) mPedicure.getContentDescription());
                    pedicure_tint = 0;
                }
            }
        });
        // All eight listeners only capture fields, so they read the current flags each time they
        // run, not the values from when they were created.
        return rootView;

    }

    /**
     * Runs after onCreateView and again each time the fragment returns to the foreground, for
     * example when coming back from StaItemRegistration or ContactSpa. Every selection is dropped
     * at that point. It uses the views assigned in onCreateView, so it relies on that method
     * having run first.
     */
    @Override
    public void onResume() {
        // The collection, drawables, colours and flags are all reset together. Resetting only some
        // of them would leave a flag at 1 with an unselected icon, and the next tap would then
        // remove an item that is no longer in the collection.
        Contract.toRegisterSpaItem.clear();
        mEndo.setImageDrawable(getResources().getDrawable(R.drawable.endo));
        mLgp.setImageDrawable(getResources().getDrawable(R.drawable.lpg));
        mNail.setImageDrawable(getResources().getDrawable(R.drawable.nail));
        mBal.setImageDrawable(getResources().getDrawable(R.drawable.rocks));
        mHair.setImageDrawable(getResources().getDrawable(R.drawable.hair));
        mClip.setImageDrawable(getResources().getDrawable(R.drawable.clip));
        mMassage.setImageDrawable(getResources().getDrawable(R.drawable.massage));
        mPedicure.setImageDrawable(getResources().getDrawable(R.drawable.pedicure));

        mEndoText.setTextColor(getResources().getColor(R.color.black_text));
        mLgpText.setTextColor(getResources().getColor(R.color.black_text));
        mManikureText.setTextColor(getResources().getColor(R.color.black_text));
        mBalText.setTextColor(getResources().getColor(R.color.black_text));
        mUkladkaText.setTextColor(getResources().getColor(R.color.black_text));
        mCutText.setTextColor(getResources().getColor(R.color.black_text));
        mpedikureText.setTextColor(getResources().getColor(R.color.black_text));
        mMassageText.setTextColor(getResources().getColor(R.color.black_text));

        // Setting the flags to 0 makes the next tap on any icon take the select branch, matching
        // the plain icons restored above.
        endo_tint = 0;
        lgp_tint = 0;
        nailk_tint = 0;
        bal_tint = 0;
        hair_tint = 0;
        clip_tint = 0;
        massage_tint = 0;
        pedicure_tint = 0;
        super.onResume();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the spa menu items to the toolbar menu. This callback only runs because
        // setHasOptionsMenu(true) was called in onCreateView.
        inflater.inflate(R.menu.menu_spa_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The branch is the same for every menu item, because item is not inspected. When
        // isSpaCheck returns true, ContactSpa is opened; otherwise a short Snackbar is shown on
        // the fragment's root view.
        if (new Commands().isSpaCheck(contextBase)) {
            Intent intent = new Intent(getContext(), ContactSpa.class);
            startActivity(intent);
        } else {
            // The Action label has a null listener, so it adds an action text that does nothing
            // beyond the default dismiss.
            Snackbar.make(rootView, "Нет доступных салонов.", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }
        // Returns the superclass result rather than true, so the click is not reported as handled
        // and other handlers may also receive the same item.
        return super.onOptionsItemSelected(item);
    }

}
