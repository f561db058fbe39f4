/*
 * Shows the opening screen of the claim-report flow: it fills a title, two body texts and a start
 * button, setting part of the first body text, of the second and of the button label in bold.
 * Pressing the button asks SegnalaSinistroFotoExecutor for a session id for the current user. On
 * success the id is stored in a DatiSegnalaSinistro, which is passed as an intent extra to a
 * ContentActivity hosting SegnalaSinistroDatiFragment. That object is created in onCreate, which
 * the fragment lifecycle runs before onCreateView, so the click handler finds it already set.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.GenericRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SegnalaSinistroResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class SegnalaSinistroIntroFragment extends ContentFragment {

    private ImageView image;
    private TextView tvTitleSegnalaSinistro;
    private TextView tvBody1;
    private TextView tvBody2;
    private Button buttonInizia;

    /**
     * Created once per fragment instance in onCreate and filled with the session id inside the
     * success callback before it is handed to the next screen.
     */
    private DatiSegnalaSinistro datiSegnalaSinistro;

    private View.OnClickListener buttonOnClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.segnala_sinistro_intro, container, false);

        image = (ImageView) view.findViewById(R.id.id_imageview_segnala_sinistro_intro);
        tvTitleSegnalaSinistro = (TextView)view.findViewById(R.id.id_tv_title_segnala_sinistro_intro);
        tvBody1 = (TextView) view.findViewById(R.id.id_tv_body1_segnala_sinistro_intro);
        tvBody2 = (TextView) view.findViewById(R.id.id_tv_body2_segnala_sinistro_intro);
        buttonInizia = (Button) view.findViewById(R.id.id_button_inizia_segnala_sinistro_intro);

        // Text setup runs after every view is looked up, since each helper writes to one of these
        // fields.
        setTvTitleSegnalaSinistro();
        setBoldTvBody1();
        setBoldTvBody2();
        setBoldButtonInizia();

        buttonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user is read when the button is pressed, not when the view is built.
                Utente utente = MyAngelApiService.getUser(getContext());
                try {
                    // The request carries only the user id, and only a success listener is
                    // attached here. onSuccess runs when the response arrives, so the next screen
                    // opens asynchronously after the press.
                    new SegnalaSinistroFotoExecutor(getContext()).getSessionId(new GenericRequest(utente.getUserId())).success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SegnalaSinistroResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<SegnalaSinistroResponse> executor, MyAngelResponse response, SegnalaSinistroResponse rispostaSegnalaSinistro, int requestCode) {
                            Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroDatiFragment.class);
                            // The session id must be written before the object is put into the
                            // intent, or the next screen would receive it without one.
                            datiSegnalaSinistro.setIdSession(rispostaSegnalaSinistro.getId());
                            // The key is the runtime class name, the same key later steps read
                            // with DatiSegnalaSinistro.class.getName().
                            intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                            SegnalaSinistroIntroFragment.this.startActivity(intent);
                        }
                    }).executeRequest();
                } catch (NoHandShakeException e) {
                    // If the handshake is missing, the stack trace is printed and no request is
                    // sent, so the user stays on this screen.
                    e.printStackTrace();
                }
            }
        };

        buttonInizia.setOnClickListener(buttonOnClickListener);

        return view;
    }

    private void setTvTitleSegnalaSinistro() {
        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_01_Title));
        tvTitleSegnalaSinistro.setText(strBuild);
    }

    private void setBoldTvBody1() {
        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_01_Body1));
        // Bolds characters 85 to 151, since the end index is exclusive. The resource string must
        // be at least 152 characters long or setSpan throws.
        strBuild.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),85,152, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvBody1.setText(strBuild);
    }

    private void setBoldTvBody2() {
        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_01_Body2));
        // Bolds the first ten characters of the second body text.
        strBuild.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),0,10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvBody2.setText(strBuild);
    }

    private void setBoldButtonInizia(){
        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_01_Button));
        // Bolds the first six characters of the label. With SPAN_EXCLUSIVE_INCLUSIVE, text
        // inserted at the span's end would also turn bold.
        strBuild.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonInizia.setText(strBuild);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // Shows a close button rather than a back button and clears the title.
        toolbar.showCloseButton();
        toolbar.setTitle(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datiSegnalaSinistro = new DatiSegnalaSinistro();
    }
}
