/*
 * Builds the settings screen: a vertical list of fixed entries and a logout footer. Tapping an
 * entry logs an analytics tag, then opens the privacy or terms page, the store listing, a share
 * chooser or the support screen. Taps are resolved by indexing impostazioniItems, the same list
 * handed to the adapter, which prepareItemsData fills in place once the adapter and listener
 * exist. The footer is shown only to a logged-in user. It opens a confirm/cancel sheet, and only
 * the confirm choice reaches the device service's logout-and-restart.
 */
package it.pellatec.myangel.auto.components.main.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.adapter.ImpostazioniAdapter;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.model.ImpostazioniItem;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.MyAngelAutoDeviceService;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.RecyclerItemClickListener;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Schermata Impostazioni
 */
public class SettingsFragment extends ContentFragment {

    private ImpostazioniAdapter mAdapter;
    private ViewGroup root;
    private RecyclerView recyclerView;

    /**
     * Filled in place by prepareItemsData; the click listener reads the tapped entry from it by
     * position, so its order must match the rows on screen.
     */
    private List<ImpostazioniItem> impostazioniItems = new ArrayList<>();
    /**
     * Type of the last tapped entry, overwritten on every tap just before the switch reads it.
     */
    private ImpostazioniItem.Type type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.settings_layout, container, false);
        recyclerView = root.findViewById(R.id.settings_recycleView);

        // The list is still empty at this point; rows appear only after prepareItemsData fills it
        // and calls notifyDataSetChanged.
        mAdapter = new ImpostazioniAdapter(impostazioniItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // Read once and captured by the listener, so the store link and the share text both point
        // at the running app's own package id.
        final String appPackageName = getActivity().getPackageName(); // package name recuperato in automatico
        // Fetched only to hand to prepareItemsData at the end of this method.
        Utente user = MyAngelApiService.getUser(getContext());

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into impostazioniItems, with no bounds
                // check of its own.
                ImpostazioniItem mItem = impostazioniItems.get(position);
                type = mItem.getType();


                // ITEM_VERSIONE_APPLICAZIONE has no case, so a tap on the version row only updates
                // type and does nothing else.
                switch (type) {
                    case ITEM_PRIVACY:
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_PRIVACY);
                        SettingsUtils.startPrivacy(getContext());
                        break;
                    case ITEM_TERMINI_UTILIZZO:
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_TERMINI);
                        SettingsUtils.startTerminiUtilizzo(getContext());
                        break;
                    case ITEM_VOTA_APP:
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_VOTA);
                        // Tries the store app first through the market: scheme. If no installed
                        // activity handles it, ActivityNotFoundException sends the user to the web
                        // page of the same listing.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;
                    case ITEM_CONSIGLIA_APP:
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_CONSIGLIA);
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            // The shared text is an invite line followed by the web store link for
                            // this package, padded with blank lines.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Voglio consigliarti questa applicazione:" + "\n\n" + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");

                            // createChooser shows the app picker with the given title every time,
                            // even when the user has set a default app for plain-text sends.
                            SettingsFragment.this.startActivity(Intent.createChooser(sendIntent, "Scegline una"));

                        } catch (Exception mException) {
                        }
                        break;


                    case ITEM_CONTATTA_ASSISTENZA:
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_ASSISTENZA);
                        // Opens the support form as a ContattaAssistenzaFragment hosted by
                        // ContentActivity, the same host used by the other screens here.
                        Intent i = ContentActivity.getIntent(getContext(), ContattaAssistenzaFragment.class);
                        startActivity(i);
                        break;


                }

            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


        // The footer acts as the logout button.
        final View footer = (root).findViewById(R.id.settings_footer_constraintLayout);

        // Login is checked only once, when the view is created. A user who is not logged in never
        // sees the footer, and no click handler is attached to it.
        if (MyAngelApiService.isUserLogged(getContext())) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_LOGOUT);
                    localLogoutAndRestart();

                }
            });
        } else {
            footer.setVisibility(View.GONE);
        }

        // Must come after the adapter is created, because it ends by calling
        // mAdapter.notifyDataSetChanged.
        prepareItemsData(user);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void prepareItemsData(Utente user) {
        // Cleared first because the fragment field outlives its view. Each new onCreateView would
        // otherwise append a second copy of all six entries.
        impostazioniItems.clear();
        // The insertion order here is both the display order and the index that onItemClick
        // resolves.
        impostazioniItems.add(new ImpostazioniItem("Privacy", -1, 0, ImpostazioniItem.Type.ITEM_PRIVACY));
        impostazioniItems.add(new ImpostazioniItem("Termini di utilizzo", -1, 0, ImpostazioniItem.Type.ITEM_TERMINI_UTILIZZO));
        impostazioniItems.add(new ImpostazioniItem("Vota l'app", -1, 0, ImpostazioniItem.Type.ITEM_VOTA_APP));
        impostazioniItems.add(new ImpostazioniItem("Consiglia l'app", -1, 0, ImpostazioniItem.Type.ITEM_CONSIGLIA_APP));
        impostazioniItems.add(new ImpostazioniItem("Contatta Assistenza", -1, 0, ImpostazioniItem.Type.ITEM_CONTATTA_ASSISTENZA));
        impostazioniItems.add(new ImpostazioniItem("Versione applicazione 3.2.0", -1, 2, ImpostazioniItem.Type.ITEM_VERSIONE_APPLICAZIONE));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initToolbar(MyAngelToolbar mToolbar) {
        super.initToolbar(mToolbar);
        mToolbar.setLogo(null);
        mToolbar.setTitle("Impostazioni");
        mToolbar.showBackButton();
    }

    /**
     * Shows the confirmation sheet only; the actual logout happens later, in the sheet's callback.
     */
    private void localLogoutAndRestart() {
        ArrayList<BottomSheetItem> list = new ArrayList<BottomSheetItem>();
        list.add(new SimpleBottomSheetItem(null, "Conferma", ""));
        list.add(new SimpleBottomSheetItem(null, "Annulla", ""));

        BottomSheetDialogFragmentListButton.OnButtonItemClickListener mListener = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
                // Dispatch is by title text, so these labels must match the strings given to the
                // SimpleBottomSheetItem entries above exactly. A renamed label falls through
                // silently.
                switch (item.getTitle()) {
                    case "Conferma":
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_LOGOUT_CONFERMA);
                        MyAngelAutoDeviceService mMyAngelAutoDeviceService = new MyAngelAutoDeviceService();
                        // Logs out and restarts the app, using this fragment's context.
                        mMyAngelAutoDeviceService.logoutAndRestart(getContext());
                        break;
                    case "Annulla":
                        TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_LOGOUT_ANNULLA);

                        break;
                }
            }
        };


        BottomSheetDialogFragmentListButton mDialogFragment = BottomSheetDialogFragmentListButton.instance(null, 0, false, 2, list);

        mDialogFragment.setOnButtonItemClickListener(mListener);
        mDialogFragment.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(root, getActivity()));

        // Shown with the fragment manager this fragment is attached to; the click and dismiss
        // listeners must be set before this call.
        mDialogFragment.show(getFragmentManager(), mDialogFragment.getTag());
    }

}
