/*
 * Shows the photos already attached to a claim report as a horizontal strip and lets the user add
 * or remove them. It works in one of two modes, chosen by the FOTO_MODULO_CAI intent extra: the
 * modulo CAI photos or the incident photos, both kept in the shared DatiSegnalaSinistro. Adding a
 * photo goes from the bottom sheet to the camera or gallery, then onActivityResult, then
 * saveImage. saveImage compresses and uploads the image and, only on success, stores the bytes
 * under the id the server returns. Tapping a photo opens a detail screen whose result can delete
 * it. Whenever the list is empty the user is sent to SegnalaSinistroAllegaFoto.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.request.SegnalaSinistroFotoServiceRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SegnalaSinistroResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relies on the parent fragment calling onCreateViewSegnaleSinistro for the view and getProgress
 * for the step indicator.
 */
public class SegnalaSinistroRiepilogoDatiInseriti extends SegnalaSinistroAbstractFragment {

    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private ImageView addFoto;
    /**
     * Request code of the picker last launched from the bottom sheet, either ACTION_REQUEST_CAMERA
     * or ACTION_SELECT_FILE.
     */
    private int action_pick_photo = 0;
    private Button avanti;
    private DatiSegnalaSinistro datiSegnalaSinistro;
    /**
     * Mode flag: true reads and writes the modulo CAI map of datiSegnalaSinistro, false the
     * incident map.
     */
    private boolean isFotoModuloCai;
    /**
     * Photo bytes keyed by id; the order of its key set is the order of the strip and of the
     * positions passed around.
     */
    private Map<Long, byte[]> mapDataList;
    private Bitmap fotoModuloCAI;
    /**
     * Content URI of the media entry created just before launching the camera; the camera writes
     * into it and saveImage reads it back.
     */
    private Uri file;

    private int pos;

    private TextView titolo;
    private TextView sottoTitolo;
    private ViewGroup root;

    /**
     * Request code for the detail screen, and also the value the detail result must carry under
     * DETTAGLIO_FOTO_LABEL to be handled.
     */
    public static final int DETTAGLIO_FOTO = 37;
    public static final String DETTAGLIO_FOTO_LABEL = "id_dettaglio_foto";

    /**
     * Value reported by getProgress: 60 in modulo CAI mode, 80 in incident mode.
     */
    private int progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera URI so a result that arrives after the fragment is recreated still
        // finds the captured photo instead of a null file.
        if (savedInstanceState != null) {
            file = savedInstanceState.getParcelable("camera_file_uri");
        }

        // Requires the launching intent to carry extras; if the DatiSegnalaSinistro parcelable is
        // absent the screen starts from an empty report.
        datiSegnalaSinistro = getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());

        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
        // getBoolean defaults to false, so a missing extra means incident-photo mode.
        isFotoModuloCai = getActivity().getIntent().getExtras().getBoolean(DatiSegnalaSinistro.FOTO_MODULO_CAI);
    }


    @Nullable
    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.segnala_sinistro_riepilogo_dati_inseriti, container, false);

        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        titolo = view.findViewById(R.id.id_riepilogo_sinistro_tilolo);
        sottoTitolo = view.findViewById(R.id.id_riepilogo_sinitro_sottotitolo);
        root = view.findViewById(R.id.id_segnala_sinistro_riepilogo);
        mRecyclerView = view.findViewById(R.id.id_rv_segnala_sinistro_riepilogo);
        avanti = view.findViewById(R.id.id_btn_segnala_sinistro_riepilogo_avanti);
        addFoto = view.findViewById(R.id.addFoto);
        titolo.setTypeface(null, Typeface.BOLD);


        // Mode decides the subtitle and the progress value, e.g. modulo CAI mode gives "Allega
        // modulo CAI" and 60.
        if (isFotoModuloCai) {
            setSottoTitoloModuloCAI();
            progress = 60;
        } else {
            setSottoTitoloFotoIncidente();
            progress = 80;
        }

        // Picks the map for the current mode; only this initial load uses mapDataList, later
        // refreshes read datiSegnalaSinistro directly.
        if (isFotoModuloCai) {
            mapDataList = datiSegnalaSinistro.getFotoModuloCai();
        } else {
            mapDataList = datiSegnalaSinistro.getFotoIncidente();
        }

        mDataAdapter = new SegnalaSinistroRiepilogoDatiInseriti.DataAdapter(getContext());
        mDataAdapter.setData(getItem(mapDataList));
        // No photos yet: go straight to the attach screen
        if (mDataAdapter.getItemCount() == 0) {
            // The redirect does not return early, so the adapter and button listeners below are
            // still set up for this fragment.
            Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
            intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, isFotoModuloCai);
            intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
            startActivity(intent);
        }

        // Photos go into the inner DataAdapter via setData, and the wrapper shows them.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        avanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Next step: from modulo CAI mode it opens the attach screen again with the flag
                // false, i.e. the incident-photo step, and from incident mode it moves to
                // SegnalaSinistroCarrozzeriaConvFragment. Either way the report travels with its
                // photos.
                if (isFotoModuloCai) {
                    intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                    intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, false);
                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                    startActivity(intent);
                } else {
                    intent = ContentActivity.getIntent(getContext(), SegnalaSinistroCarrozzeriaConvFragment.class);
                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                    startActivity(intent);
                }
            }
        });


        addFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonAggiungi();
            }
        });


        return view;


    }

    private void setSottoTitoloModuloCAI() {
        sottoTitolo.setText("Allega modulo CAI");
    }

    private void setSottoTitoloFotoIncidente() {
        sottoTitolo.setText("Allega foto incidente");
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.showBackButton();
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);
    }

    @Override
    protected int getProgress() {

        return progress;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImagesUtils.ACTION_REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The second argument tells compressImage the source: 1 for a camera capture,
                    // 0 for a gallery pick.
                    saveImage(file, 1);
                } else if (file != null) {
                    // Camera cancelled or failed: removes the empty media entry inserted before
                    // launch and forgets its URI.
                    getContext().getContentResolver().delete(file, null, null);
                    file = null;
                }
                break;

            case ImagesUtils.ACTION_SELECT_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        saveImage(data.getData(), 0);
                    } else {
                        ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops...", "Errore durante il caricamento della foto", "Chiudi", false);
                    }

                }
                break;

            default:
                // Any other request code is treated as a possible detail-screen result, recognised
                // by the DETTAGLIO_FOTO_LABEL extra rather than by requestCode.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().getInt(DETTAGLIO_FOTO_LABEL, 0) == DETTAGLIO_FOTO) {
                            // The default is true, so a detail result without a "delete" extra
                            // removes the photo.
                            boolean isToDelete = data.getExtras().getBoolean("delete", true);
                            if (isToDelete == true) {
                                int position = data.getExtras().getInt("position");
                                if (isFotoModuloCai) {
                                    // Maps the shown position back to its bytes through getItem,
                                    // which uses the same key order as the strip. getKeysFromValue
                                    // then finds the key holding that array, and the photo is
                                    // removed by key.
                                    byte[] obj = getItem(datiSegnalaSinistro.getFotoModuloCai()).get(position);
                                    datiSegnalaSinistro.removeFotoModuloCai(datiSegnalaSinistro.getKeysFromValue(datiSegnalaSinistro.getFotoModuloCai(), obj));
                                    mDataAdapter.setData(getItem(datiSegnalaSinistro.getFotoModuloCai()));

                                } else {
                                    byte[] obj = getItem(datiSegnalaSinistro.getFotoIncidente()).get(position);
                                    datiSegnalaSinistro.removeFotoIncidente(datiSegnalaSinistro.getKeysFromValue(datiSegnalaSinistro.getFotoIncidente(), obj));
                                    mDataAdapter.setData(getItem(datiSegnalaSinistro.getFotoIncidente()));
                                }
                                // Removing the last photo sends the user back to the attach
                                // screen, clearing activities above it, with the updated report.
                                if (mDataAdapter.getItemCount() == 0) {
                                    Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, isFotoModuloCai);
                                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Compresses the image, Base64-encodes it and uploads it under the report's session id.
     * Returns null after showing an error dialog when compression yields nothing; otherwise it
     * returns the Base64 text without waiting for the upload outcome.
     */
    public String saveImage(Uri uri, int type) {
        byte[] byteArray = ImagesUtils.compressImage(getContext(), uri, type);
        if (byteArray == null) {
            ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops...", "Errore durante il caricamento della foto", "Chiudi", false);
            return null;
        }
        String imgBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        try {
            logger.debug("imgBase64 {}", imgBase64);
            // The photo is added to the report only inside the success callback, keyed by the
            // server-assigned id, so a failed upload only logs and leaves the strip unchanged.
            new SegnalaSinistroFotoExecutor(getContext()).uploadPhoto(new SegnalaSinistroFotoServiceRequest(datiSegnalaSinistro.getIdSession(), imgBase64)).success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SegnalaSinistroResponse>() {
                @Override
                public void onSuccess(MyAngelOkHttpExecutor<SegnalaSinistroResponse> executor, MyAngelResponse response, SegnalaSinistroResponse segnalaSinistroResponse, int outcome) {
                    logger.debug("id photo uploaded {}", segnalaSinistroResponse.getId());
                    if (isFotoModuloCai) {
                        // Keeps the compressed bytes, not the Base64 text, so the strip and the
                        // detail screen decode the same data.
                        datiSegnalaSinistro.addFotoModuloCai(segnalaSinistroResponse.getId(), byteArray);
                        mDataAdapter.setData(getItem(datiSegnalaSinistro.getFotoModuloCai()));
                    } else {
                        datiSegnalaSinistro.addFotoIncidente(segnalaSinistroResponse.getId(), byteArray);
                        mDataAdapter.setData(getItem(datiSegnalaSinistro.getFotoIncidente()));
                    }
                    mDataAdapter.notifyDataSetChanged();
                }
            }).error(new MyAngelOkHttpExecutor.MyAngeErrorListener<SegnalaSinistroResponse>() {
                @Override
                public void onError(MyAngelOkHttpExecutor<SegnalaSinistroResponse> executor, MyAngelResponse response, SegnalaSinistroResponse segnalaSinistroResponse, Exception error, int outcome) {
                    logger.error("id photo upload error");
                }
            }).showSpinner(true).executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
        return imgBase64;
    }

    @Override
    public boolean onBackPressed() {
        // Back opens the attach screen as single-top with the current report, so it sees photos
        // added or deleted here; the parent's onBackPressed supplies the return value.
        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, isFotoModuloCai);
        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
        startActivity(intent);
        return super.onBackPressed();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; the camera URI must outlive a recreation while the
        // camera app is in front.
        outState.putParcelable("camera_file_uri", file);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the reverse of the slide animation set when the view was created.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private void bottomSheetButtonAggiungi() {
        // The click handler tells the options apart by their titles, so these labels and the
        // equalsIgnoreCase checks below must match.
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new SimpleBottomSheetItem(null, "Scatta foto", null));
        items.add(new SimpleBottomSheetItem(null, "Carica foto", null));
        BottomSheetDialogFragmentListButton.OnButtonItemClickListener listener = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem selectedItem) {
                // Without the required permissions the selection is ignored and no picker opens.
                if (!ImagesUtils.checkPermission(getActivity())) {
                    return;
                }

                if (selectedItem.getTitle().equalsIgnoreCase("Scatta foto")) {
                    // The camera branch stores ACTION_REQUEST_CAMERA and the gallery branch
                    // ACTION_SELECT_FILE, the same values as the cases in onActivityResult.
                    action_pick_photo = ImagesUtils.ACTION_REQUEST_CAMERA;
                    // The camera writes the photo into a new media entry, read back from file.
                    file = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    ImagesUtils.cameraIntent(getActivity(), file);
                } else if (selectedItem.getTitle().equalsIgnoreCase("Carica foto")) {
                    action_pick_photo = ImagesUtils.ACTION_SELECT_FILE;
                    ImagesUtils.galleryIntent(getActivity());
                }
            }
        };
        BottomSheetDialogFragmentListButton bottomSheetDialogFragmentListButton = BottomSheetDialogFragmentListButton.instance(null, 0, true, 1, items);
        bottomSheetDialogFragmentListButton.setOnButtonItemClickListener(listener);
        bottomSheetDialogFragmentListButton.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(root, getActivity()));
        bottomSheetDialogFragmentListButton.show(getFragmentManager(), bottomSheetDialogFragmentListButton.getTag());
    }


    /**
     * Binds each photo's byte array to an item view; positions match getItem's order over the
     * active map.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private List<byte[]> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;


        public DataAdapter(Context ctx) {
            mLayoutInflater = LayoutInflater.from(ctx);

        }

        /**
         * Replaces the list reference rather than copying it, then refreshes every item.
         */
        public void setData(List<byte[]> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(mLayoutInflater.inflate(R.layout.item_segnala_sinistro_riepilogo, parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Decodes the bytes on every bind. A null entry gets neither an image nor a click
            // listener.
            byte[] bitmap = mDataList.get(position);
            pos = position;
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (bitmap != null) {

                final Bitmap b = ImagesUtils.decodeByteArray(bitmap);
                viewHolder.imageView.setImageBitmap(b);

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the detail screen for a result, passing the position, the mode and
                        // the photo bytes read again from datiSegnalaSinistro at that position.
                        // The answer comes back to the default branch of onActivityResult.
                        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroDettaglioFoto.class);
                        intent.putExtra(DatiSegnalaSinistro.SHOW_FOTO, position);
                        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, isFotoModuloCai);
                        if (isFotoModuloCai) {
                            // The bytes are attached only when the active map exists and holds a
                            // non-null entry at that position.
                            if (datiSegnalaSinistro.getFotoModuloCai() != null && getItem(datiSegnalaSinistro.getFotoModuloCai()).get(position) != null) {
                                intent.putExtra(DatiSegnalaSinistro.BITMAP_FOTO, getItem(datiSegnalaSinistro.getFotoModuloCai()).get(position));

                            }
                        } else {
                            if (datiSegnalaSinistro.getFotoIncidente() != null && getItem(datiSegnalaSinistro.getFotoIncidente()).get(position) != null) {
                                intent.putExtra(DatiSegnalaSinistro.BITMAP_FOTO, getItem(datiSegnalaSinistro.getFotoIncidente()).get(position));
                            }
                        }
                        startActivityForResult(intent, DETTAGLIO_FOTO);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.id_img_segnala_sinistro_img);
            }
        }


    }

    /**
     * Flattens the map's values into a list in the iteration order of its key set. For example,
     * keys iterating as 7 then 3 with values a and b give [a, b], so position 1 means b. An empty
     * map gives an empty list, which triggers the redirects to the attach screen.
     */
    public List<byte[]> getItem(Map<Long, byte[]> map) {
        List<Long> idSet = new ArrayList<>(map.keySet());
        List<byte[]> fotoList = new ArrayList<>();
        for (Long id : idSet) {
            fotoList.add(map.get(id));
        }
        return fotoList;

    }

}
