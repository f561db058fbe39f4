/*
 * Shows the driving-style score page. onCreateView reads a StatisticheResponse from the arguments,
 * puts its score value in the label and highlights one of three cards based on the telematic score
 * code. onViewCreated reads an AutoModel from the same arguments and shows an information alert
 * when that model has no driving-style data. The arguments bundle must be set before the view is
 * created, as StatisticheViewPagerAdapter does.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;
import it.pellatec.myangel.utilities.java.TextUtils;

/**
 * Fragment per la gestione del punteggio telematico
 */

public class StatisticheComeGuidoFragment extends Fragment {


    /**
     * Filled in onCreateView; setActiveScoreImage depends on these lookups having run first.
     */
    CardView buonoCard;
    CardView daMigliorareCard;
    CardView ottimoCard;

    ImageView buonoImage;
    ImageView daMigliorareImage;
    ImageView ottimoImage;

    TextView scoreLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistiche_come_guido_layout,container,false);

        // getArguments is used without a check, so a missing bundle fails here. The response
        // inside it may be null when the statistics request failed.
        StatisticheResponse response = (StatisticheResponse) getArguments().getSerializable(StatisticheResponse.class.getSimpleName());
        scoreLabel = view.findViewById(R.id.scoreText);
        daMigliorareImage= view.findViewById(R.id.daMigliorareImage);
        ottimoImage = view.findViewById(R.id.ottimoImage);
        buonoImage =  view.findViewById(R.id.buonoImage);
        daMigliorareCard = view.findViewById(R.id.startCard);
        buonoCard =  view.findViewById(R.id.middleCard);
        ottimoCard = view.findViewById(R.id.endCard);
        // With no response or no score value, the label keeps its layout text and no card is
        // highlighted. The telematic code is checked on its own inside setActiveScoreImage.
        if(response != null && response.getScoreValue() != null){
            String scoreLabelText = response.getScoreValue();
            scoreLabel.setText(scoreLabelText);
            setActiveScoreImage(response.getScoreTelematico());
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because this runs on every view creation, the alert can appear again whenever this
        // page's view is rebuilt.
        AutoModel model = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());

        if(model != null && !model.hasStileDiGuida()){
            InfoAlertDialog.createSimpleAlert(getContext(),"Stile di guida",
                    "Al momento non ci sono dati disponibili sul tuo stile di guida",getString(R.string.close)).show();
        }


    }

    /**
     * Maps the score code to one card: "1" highlights ottimo, "2" highlights buono and "3"
     * highlights da migliorare. It swaps in the active icon and sets the accent background. Null,
     * empty or any other code leaves all three cards unchanged, and no card is ever reset.
     */
    public void setActiveScoreImage(String scoreStat){

        if(!TextUtils.isEmptyNull(scoreStat)){
            switch (scoreStat){
                case "1":
                    ottimoImage.setImageResource(R.drawable.ic_come_guido_ottimo_active);
                    ottimoCard.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    break;
                case "2":
                    buonoImage.setImageResource(R.drawable.ic_come_guido_buono_active);
                    buonoCard.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    break;
                case "3":
                    daMigliorareImage.setImageResource(R.drawable.ic_come_guido_da_migliorare_active);
                    daMigliorareCard.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    break;
            }
        }

    }
}
