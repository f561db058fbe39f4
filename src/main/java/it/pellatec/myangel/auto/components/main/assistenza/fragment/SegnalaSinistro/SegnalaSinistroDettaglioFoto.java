/*
 * Shows one accident photo full screen and lets the user ask for it to be deleted. onCreate reads
 * the photo bytes, its index and a CAI-form flag from the launching activity's intent extras, and
 * onCreateView decodes the bytes into the ImageView. The toolbar's trash icon opens a one-item
 * bottom sheet. Choosing "Elimina" closes the activity with RESULT_OK and a result intent carrying
 * delete=true, the photo's index and the detail-photo label, so the caller can drop that photo
 * from its own list.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;

public class SegnalaSinistroDettaglioFoto  extends ContentFragment {

    private ImageView dettaglioFoto;

    /**
     * Encoded image bytes taken from the intent under BITMAP_FOTO; they are decoded only in
     * onCreateView.
     */
    private byte[] mipmapFoto;
    /**
     * Index of the shown photo, read from SHOW_FOTO and sent back unchanged as the "position"
     * extra when deletion is confirmed.
     */
    private int showFotoNumber;

    private String LABEL_ELIMINA = "Elimina";

    private String LABEL_ANNULLA = "Annulla";
    private boolean is_foto_moduloCai;
    private DatiSegnalaSinistro datiSegnalaSinistro;

    private ViewGroup root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datiSegnalaSinistro = new DatiSegnalaSinistro();
        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here and on the next two lines. A missing int key gives 0 and a missing boolean gives
        // false.
        showFotoNumber= getActivity().getIntent().getExtras().getInt(DatiSegnalaSinistro.SHOW_FOTO);
        is_foto_moduloCai=getActivity().getIntent().getExtras().getBoolean(DatiSegnalaSinistro.FOTO_MODULO_CAI);
        mipmapFoto = getActivity().getIntent().getExtras().getByteArray(DatiSegnalaSinistro.BITMAP_FOTO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.segnala_sinistro_dettaglio_foto, container, false);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
        dettaglioFoto  = (ImageView) rootView.findViewById(R.id.id_iv_segnala_sinistro_dettaglio_foto);
        root = (ViewGroup) rootView.findViewById(R.id.id_dettaglio_foto);

        // The bytes read in onCreate are turned into a Bitmap here, so onCreate must already have
        // run, which the fragment lifecycle ensures.
        Bitmap bmp = ImagesUtils.decodeByteArray(mipmapFoto);
        dettaglioFoto.setImageBitmap(bmp);
        return rootView;
    }

    @Override
    public void initToolbar(@NonNull MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.showCloseButton();
        // The trash icon on the right does not delete anything itself; it only opens the
        // confirmation sheet built by bottomSheetButtonElimina.
        myAngelToolbar.setImmagineDestra(R.drawable.ic_cestino, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonElimina();
            }
        });
        myAngelToolbar.setTitle(null);
        myAngelToolbar.setLogo(null);

    }

    /**
     * Builds a bottom sheet whose only entry is LABEL_ELIMINA. The delete result is produced only
     * when that entry is picked; dismissing the sheet returns nothing.
     */
    private  void bottomSheetButtonElimina() {
        ArrayList<BottomSheetItem> listItem = new ArrayList<>();
        listItem.add(new SimpleBottomSheetItem(null,LABEL_ELIMINA , null));

        BottomSheetDialogFragmentListButton.OnButtonItemClickListener itemClickListener =
                new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
                    @Override
                    public void onItemClick(BottomSheetItem item) {
                        // The picked item is recognised by comparing its title with LABEL_ELIMINA,
                        // ignoring case, so the label used when the item is built and this check
                        // must stay the same string.
                        if(item.getTitle().equalsIgnoreCase(LABEL_ELIMINA)) {
                            Intent data = new Intent();
                            data.putExtra("delete", true);
                            data.putExtra("position", showFotoNumber);

                            data.putExtra(SegnalaSinistroRiepilogoDatiInseriti.DETTAGLIO_FOTO_LABEL, SegnalaSinistroRiepilogoDatiInseriti.DETTAGLIO_FOTO);

                            // The result must be set before finish(), so that it reaches the
                            // caller of startActivityForResult.
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();

                        }
                    }
                };
        BottomSheetDialogFragmentListButton bottomSheet = BottomSheetDialogFragmentListButton.instance(null, 0, true,1,
                listItem);
        bottomSheet.setOnButtonItemClickListener(itemClickListener);
        // When the sheet is dismissed, a listener built from root and the activity is attached;
        // root must already be inflated by onCreateView.
        bottomSheet.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(root, getActivity()));
        bottomSheet.show(getFragmentManager(), bottomSheet.getTag());

    }
}
