/*
 * Onboarding step that invites the user to share a vehicle. A header child fragment offers a "Non
 * ora" action that simply finishes the activity. The share button opens a plate-picker sheet, and
 * choosing a plate opens a services sheet for that vehicle. The services sheet reports back
 * through two listeners: one ends the activity with RESULT_CODE_SUCCESS or RESULT_CODE_INTERRUPT,
 * and the other is asked for a decision. The decision is answered through a confirmation dialog
 * whose buttons push CONTINUE or INTERRUPT back into the sheet and dismiss it.
 */
package it.pellatec.myangel.auto.components.onboardingsocial;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.TransparentHeaderFragment;
import it.pellatec.myangel.auto.core.component.dialog.services.BottomSheetDialogFragmentSharedServicesIntegrata;
import it.pellatec.myangel.auto.core.service.PlateViewService;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class WelcomeSocialFragment extends ContentFragment {
    /**
     * Values handed to the host activity's setResult: 1 when the share flow finishes, 0 when it is
     * interrupted.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_INTERRUPT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_welcome_social, container, false);
        // The header receives its right-hand label through arguments, so they are set before the
        // fragment is attached.
        Bundle args = new Bundle();
        args.putString(TransparentHeaderFragment.SET_BUTTON_TEXT, "Non ora");
        TransparentHeaderFragment fragment = new TransparentHeaderFragment();
        fragment.setArguments(args);
        // replace rather than add, so re-creating this view swaps the header in its container
        // instead of stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.onboarding_01_header_framelayout, fragment).commit();

        Button serviziButton = (Button) rootView.findViewById(R.id.onboarding_01_condividi_button);

        serviziButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlateViewService.showBottomSheetPlate(getActivity(), Service.ServiceType.SOCIAL, R.string.selectPlateToShare, -1, rootView, new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener<AutoModel>() {
                    // Holds the services sheet returned by showBottomSheetService. The dialog
                    // button callbacks below read it to push the user's decision back into that
                    // sheet.
                    private BottomSheetDialogFragmentSharedServicesIntegrata bottomSheetDialogFragmentSharedServices;

                    @Override
                    public void onItemClick(final AutoModel autoModel) {
                        bottomSheetDialogFragmentSharedServices = PlateViewService.showBottomSheetService(getActivity(), rootView, autoModel, new BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener() {
                                    @Override
                                    public void onActionFinish(SocialResponse response) {
                                        finish(RESULT_CODE_SUCCESS);
                                    }

                                    @Override
                                    public void onInterruptFlow(SocialResponse response) {
                                        finish(RESULT_CODE_INTERRUPT);
                                    }

                                    // Shared by both outcomes. setResult has to come before
                                    // finish, or the caller would not receive the code.
                                    private void finish(int resultCode) {
                                        getActivity().setResult(resultCode);
                                        getActivity().finish();
                                    }

                                },
                                new BottomSheetDialogFragmentSharedServicesIntegrata.DecisionStateListener() {
                                    // Phrase inside the confirmation message that is rendered in
                                    // bold.
                                    private static final String BOLD_MESSAGE = "persone di fiducia";

                                    @Override
                                    public void onDecisionCase() throws BottomSheetDialogFragmentSharedServicesIntegrata.DecisionFlowAction {
                                        String message = getString(R.string.MYA_OnBoarding_Confirm_Message);
                                        // The message resource must contain BOLD_MESSAGE exactly.
                                        // If indexOf returns -1, setSpan rejects the negative
                                        // start with an exception.
                                        int indexFontBold = message.indexOf(BOLD_MESSAGE);
                                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
                                        // BOLD_MESSAGE is 18 characters long. If it starts at
                                        // index 40, the bold range is 40 to 58.
                                        // EXCLUSIVE_INCLUSIVE also makes any text inserted at the
                                        // end of that range bold.
                                        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), indexFontBold, indexFontBold + BOLD_MESSAGE.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        ShowPersonalDialog.showFinishDialogSuccess(getContext(), getString(R.string.MYA_OnBoarding_Confirm_Title), spannableStringBuilder, "Condividi", R.drawable.ic_onboarding_i, R.string.not_now, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Not-now path: the INTERRUPT state is delivered to
                                                // the sheet before it is dismissed, so the sheet
                                                // closes already knowing the outcome.
                                                bottomSheetDialogFragmentSharedServices.throwState(BottomSheetDialogFragmentSharedServicesIntegrata.DecisionState.INTERRUPT);
                                                bottomSheetDialogFragmentSharedServices.dismissDialog();
                                            }
                                        }, false, new ShowPersonalDialog.OnButtonClickListener() {
                                            @Override
                                            public void OnButtonClick() {
                                                // Share path: same order as the not-now path, but
                                                // with CONTINUE, so the sheet carries on with the
                                                // flow after the dialog.
                                                bottomSheetDialogFragmentSharedServices.throwState(BottomSheetDialogFragmentSharedServicesIntegrata.DecisionState.CONTINUE);
                                                bottomSheetDialogFragmentSharedServices.dismissDialog();
                                            }
                                        });
                                    }
                                });
                    }
                });
            }
        });
        fragment.setOnClickListenerRightText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call here, so unless a result was set earlier the caller gets the
                // default RESULT_CANCELED. That value is 0, the same as RESULT_CODE_INTERRUPT.
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void initToolbar(MyAngelToolbar mToolbar) {
        // The header child fragment takes the toolbar's place, so the toolbar is hidden before the
        // base setup runs.
        mToolbar.hide();
        super.initToolbar(mToolbar);
    }


}
