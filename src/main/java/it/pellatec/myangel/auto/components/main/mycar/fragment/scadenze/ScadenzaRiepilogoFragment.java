/*
 * Shows a read-only summary of one deadline (Scadenza) passed in through the host activity's
 * intent, and lets the user open the edit screen from the toolbar. onCreate loads the deadline,
 * and onCreateView binds its fields to text views. onActivityResult rebinds them with the edited
 * deadline that the edit screen returns under the same class-name key. A slide animation is set
 * when the view is created and reversed on pause.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScadenzaRiepilogoFragment extends ContentFragment {

    /**
     * Both formats read the same timestamp from getDataScadenza: one renders the day, month and
     * year, and the other renders hours and minutes on a 24-hour clock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyy", Locale.ITALIAN);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ITALIAN);

    private TextView tvTitle;
    private TextView tvTarga;
    private TextView tvAuto;
    private TextView tvData;
    private TextView tvOra;
    private TextView tvNote;
    private TextView tvAlert;

    private Scadenza scadenza;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The deadline is looked up in the activity's intent extras under the fully qualified
        // Scadenza class name, which is the key every sender in these files uses. A missing entry
        // falls back to an empty Scadenza, so the binding in onCreateView always has an object to
        // read.
        scadenza = getActivity().getIntent().getExtras().getParcelable(Scadenza.class.getName());
        if (scadenza==null){
            scadenza = new Scadenza();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.scadenza_riepilogo, container, false);


        tvTitle = (TextView) view.findViewById(R.id.id_tv_title_scadenza);
        tvTarga = (TextView) view.findViewById(R.id.id_tv_targa);
        tvAuto = (TextView) view.findViewById(R.id.id_tv_auto);
        tvData = (TextView) view.findViewById(R.id.id_tv_data);
        tvOra = (TextView) view.findViewById(R.id.id_tv_ora);
        tvNote = (TextView) view.findViewById(R.id.id_tv_note);
        tvAlert = (TextView)view.findViewById(R.id.id_tv_alert);

        if (scadenza!=null ) {
            tvTitle.setText(scadenza.getNomeScadenza());
            tvTarga.setText(scadenza.getTarga());
            tvAuto.setText(scadenza.getMarca()+" "+ scadenza.getModello());

            // One timestamp feeds both the date view and the time view, so the two always describe
            // the same instant.
            tvData.setText(DATE_FORMAT.format
                    (new Date(scadenza.getDataScadenza())));

            tvOra.setText(TIME_FORMAT.format
                    (new Date(scadenza.getDataScadenza())));

            tvNote.setText(scadenza.getNote());

            tvAlert.setText(Alert.getLabelByName(scadenza.getAlert()));
        }

        // This enter-from-right transition pairs with the enter-from-left one set in onPause,
        // giving a forward slide on open and a backward slide on leave.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return view;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);

        toolbar.showBackButton();
        toolbar.setTitle(null);
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.MYA_Agenzia_Backgroung)));
        // The edit icon opens AggiungiScadenzeFragment in a ContentActivity with the current
        // deadline attached. Request code 0 is never checked; onActivityResult looks only at the
        // result code.
        toolbar.setImmagineDestra(R.drawable.ic_modifica_scadenza, new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = ContentActivity.getIntent(getContext(), AggiungiScadenzeFragment.class);
                intent.putExtra(scadenza.getClass().getName(), scadenza);
                startActivityForResult(intent, 0);
            }
        });

        // View elevation exists only from API 21, so older devices keep the toolbar's default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            toolbar.setElevation(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return replaces the shown deadline, and the edit screen must put the
        // updated Scadenza under the class-name key. Any other result leaves the views untouched.
        if (resultCode==Activity.RESULT_OK){
            scadenza = data.getExtras().getParcelable(Scadenza.class.getName());
            tvTitle.setText(scadenza.getNomeScadenza());
            tvTarga.setText(scadenza.getTarga());
            tvAuto.setText(scadenza.getMarca()+" "+ scadenza.getModello());

            // The raw timestamp is passed here instead of a Date. DateFormat.format accepts a
            // Number and treats it as epoch milliseconds, so the output matches what onCreateView
            // shows.
            tvData.setText(DATE_FORMAT.format(scadenza.getDataScadenza()));

            tvOra.setText(TIME_FORMAT.format(scadenza.getDataScadenza()));

            tvNote.setText(scadenza.getNote());
            tvAlert.setText(Alert.getLabelByName(scadenza.getAlert()));
        }
    }
}
