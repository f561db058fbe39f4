/*
 * Shows the registration screen where the user says whether they are already a customer or a
 * prospect, or jumps to login, or skips registration. Each choice logs a TagManager event first
 * and then starts a new ContentActivity hosting the next fragment, passing the DatiRegistrazione
 * parcel with IS_FLOW_REGISTERED set to true. The prospect choice goes through a modal dialog
 * shown over a blurred copy of the fragment's layout, and only that dialog's Ok button removes the
 * blur, sets the user type and moves on to agency code entry. The header's skip link instead
 * restarts MainActivity and finishes the current activity.
 */
package it.pellatec.myangel.auto.components.registrazione;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.component.LogoTextButtonHeaderComponent;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import jp.wasabeef.blurry.Blurry;

public class RegistrazioneClienteOrProspectFragment extends RegistrazioneFragment {

    private TextView tvDescrizioneAlta,tvDescrizioneBassaOppure;
    private Button btnSonoCliente,btnSonoProspect,btnVaiLogin;
    private LogoTextButtonHeaderComponent header;

    /**
     * Root layout that the Blurry overlay is drawn onto while the prospect dialog is open and
     * removed from on Ok; it is assigned in onCreateView, so showDialog can only work after the
     * view exists.
     */
    private ViewGroup blurredWrapper = null;

    /**
     * Only the prospect path sets a user type on this object before it is sent on. The customer
     * path clears the prospect mark a previous prospect choice may have left.
     */
    private DatiRegistrazione datiRegistrazione = new DatiRegistrazione();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.registrazione_cliente_or_prospect_body_fragment,container,false);
        tvDescrizioneBassaOppure = rootView.findViewById(R.id.id_reg_tv_oppure);
        blurredWrapper = rootView.findViewById(R.id.id_layout_registrazione_cliente_or_prospect);
        tvDescrizioneBassaOppure = rootView.findViewById(R.id.id_reg_tv_oppure);
        tvDescrizioneAlta = rootView.findViewById(R.id.id_tv_descrizione_alta_view3);
        btnSonoCliente = rootView.findViewById(R.id.id_reg_btn_si_view3);
        btnSonoProspect = rootView.findViewById(R.id.id_reg_btn_privato_view3);
        btnVaiLogin = rootView.findViewById(R.id.id_reg_btn_azienda_view3);

        header = rootView.findViewById(R.id.registrazione_clientorprospect_header);
        header.getRightText().setText("Salta");
        header.getRightText().setPadding(0,0,0,0);
        header.getRightText().setTextIsSelectable(false);
        header.getRightText().setVisibility(View.VISIBLE);
        // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags underlines the "Salta" link
        // while keeping any flags already set.
        header.getRightText().setPaintFlags(header.getRightText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        header.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SALTA);
                // Skipping restarts MainActivity with fromLoginFragment false, and finish()
                // removes this activity so back does not lead to the registration choice again.
                Intent i = MainActivity.getRestartMainActivityIntent(getContext());
                i.putExtra("fromLoginFragment",false);
                startActivity(i);
                getActivity().finish();
            }
        });

        setDescrizioneAlta();
        setDescrizioneBassaOppure();
        setTextVaiAlLogin();

        btnSonoCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_SI);
                datiRegistrazione.isProspet = false;
                // Customers go on to the private-or-company choice, carrying the registration data
                // with the prospect mark cleared.
                Intent intent = ContentActivity.getIntent(getContext(), RegistrazionePrivatoOrAziendaFragment.class);
                intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                intent.putExtra("IS_FLOW_REGISTERED", true);
                startActivity(intent);
            }
        });

        btnSonoProspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_NO);
                // The prospect button does not navigate by itself; it opens the confirmation
                // dialog, which logs its own popup event.
                showDialog();
            }
        });

        btnVaiLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_VAIALOGIN);
                // Login opens in a new activity without finishing this one, so back returns to
                // this choice.
                Intent intent = ContentActivity.getIntent(getContext(), LoginFragment.class);
                startActivity(intent);
            }
        });

        return rootView;

    }

    /**
     * Applies the Raleway Extra typeface and bolds characters 0 to 9 of the header string (end
     * index 10 is exclusive); setSpan throws IndexOutOfBoundsException if the resource is shorter
     * than 10 characters.
     */
    private void setDescrizioneAlta() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvDescrizioneAlta);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_0203_Header));
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),0,10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescrizioneAlta.setText(ssb);
    }

    private void setDescrizioneBassaOppure() {
        // Passes start 7 and the full string length as the end to TextViewMaterialUtil.setBold;
        // for a 20-character footer that is the range 7 to 20, i.e. everything after the first
        // seven characters.
        SpannableStringBuilder ssb = TextViewMaterialUtil.setBold(getContext(), getResources().getString(R.string.MYA_Registrazione_0203_Footer), 7, getResources().getString(R.string.MYA_Registrazione_0203_Footer).length());
        tvDescrizioneBassaOppure.setText(ssb);
    }

    private void setTextVaiAlLogin(){
        // "Vai al Login" has 12 characters, so the span 0 to 12 bolds the whole button label.
        SpannableStringBuilder ssb = new SpannableStringBuilder("Vai al Login");
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),0,12,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnVaiLogin.setText(ssb);
    }

    /**
     * Builds and shows the prospect confirmation dialog over the blurred fragment. Its body has
     * three bold ranges: characters 0 to 17, 37 to 49, and 154 to the end, so the body resource
     * must be at least 154 characters long or setSpan throws.
     */
    private void showDialog() {

        TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_NO_POPUP);
        // The blur is only queued here; it is drawn after the pending layout pass, while the
        // dialog is being built.
        setBlurOnBackground();

        final Dialog d = new Dialog(getContext());
        d.getWindow();
        // requestWindowFeature has to come before setContentView; Android throws an
        // AndroidRuntimeException if a window feature is requested after content has been added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_generic_registrazione);
        d.setCancelable(true);
        TextView tvTitle = d.findViewById(R.id.id_reg_tv_dialog_view9);
        ImageView img = d.findViewById(R.id.img_icon);
        img.setImageResource(R.drawable.pellatec);

        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvTitle);
        SpannableStringBuilder ssb= new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_09_Body));
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),0,18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),37,50,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),154,getResources().getString(R.string.MYA_Registrazione_09_Body).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(ssb);

        Button btnOk = d.findViewById(R.id.id_reg_btn_ok_view9);

        btnOk.setText("Ok");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_NO_POPUP_OK);
                // Ok is the only step that marks the user as a prospect; the blur is removed and
                // the dialog dismissed before the agency-code activity starts.
                datiRegistrazione.setUserType("IS_FLOW_PROSPECT");
                Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCodiceAgenziaInsert.class);
                intent.putExtra("IS_FLOW_REGISTERED", true);
                intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                Blurry.delete(blurredWrapper);
                d.dismiss();
                startActivity(intent);
            }
        });

        // From here the dialog cannot be closed with back or an outside touch, so Ok is the only
        // way out and the only place the blur is removed.
        d.setCancelable(false);
        // Copies the window's current attributes and widens them to MATCH_PARENT; they are applied
        // after show() so the full width replaces the size the dialog window gets when it is
        // shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        d.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        d.show();
        d.getWindow().setAttributes(lp);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        // This screen has no logo, no title and no back button, so it is left only through the
        // offered choices.
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);
        myAngelToolbar.hideBackButton();
    }

    private void setBlurOnBackground() {
        // post defers the blur until after the pending layout, so blurredWrapper has a size when
        // Blurry captures it; the overlay fades in over 400 ms with radius 4 and sampling 2.
        blurredWrapper.post(new Runnable() {
            @Override
            public void run() {
                Blurry.with(getContext())
                        .animate(400)
                        .radius(4)
                        .sampling(2)
                        .onto(blurredWrapper);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
