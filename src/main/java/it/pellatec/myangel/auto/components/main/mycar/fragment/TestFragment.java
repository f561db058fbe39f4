/*
 * Builds a launcher screen whose buttons open other screens through ContentActivity intents, show
 * shared-service bottom sheets and a rating dialog. onCreateView inflates test_layout and wires
 * each button. The bottom-sheet button switches between two sheet variants using the clickCount
 * field, which the fragment keeps across clicks. onResume needs the host to be a MainActivity so
 * it can reset that activity's toolbar. Static helpers size and place a dialog window against a
 * screen size worked out from display metrics and system bar dimensions, and
 * showBottomSheetRecicleView swaps a fragment into a container on the back stack.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.agenzie.TrovaAgenzieContentFragment;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaCarrozzerieFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.NumeriUtiliFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileLoggedFragment;
import it.pellatec.myangel.auto.components.onboardingsocial.WelcomeSocialFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrationInfoFragment;
import it.pellatec.myangel.auto.components.statistiche.StatisticheTableLayoutFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentSharedServices;
import it.pellatec.myangel.graphics.bottomsheet.MyBottomSheetComponent;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends ContentFragment {
    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here. Because this runs on every resume, the shared toolbar is put
        // back in standard mode each time this screen returns to the front.
        MyAngelToolbar toolbar = ((MainActivity)getActivity()).toolbar;
        toolbar.standardMode();

    }

    /**
     * Counts presses of the bottom-sheet button for this fragment instance only; it starts at 0
     * and is not saved in the bundle, so a recreated fragment starts counting again.
     */
    int clickCount=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.test_layout, container, false);

        // Each launcher button passes a fragment class to a ContentActivity factory and starts the
        // returned intent; the target screen is built from that class by ContentActivity, not
        // here.
        Button button = view.findViewById(R.id.text_layout_mappe_button);
        logger.debug(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map, registration, onboarding, TrovaCarrozzerie and TrovaAgenzie screens use
                // getFullScreenIntent, while NumeriUtili, statistics and profile use getIntent.
                Intent intent = ContentActivity.getFullScreenIntent(getContext(),TestMapFragment.class);
                startActivity(intent);
            }
        });

        Button buttonReg = view.findViewById(R.id.text_layout_registration_button);

        buttonReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getFullScreenIntent(getContext(),RegistrationInfoFragment.class);
                startActivity(intent);
            }
        });

        Button buttonNumUtili = view.findViewById(R.id.text_layout_num_utili_button);

        buttonNumUtili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getIntent(getContext(), NumeriUtiliFragment.class);
                startActivity(intent);
            }
        });



        Button buttonStat = view.findViewById(R.id.text_layout_statistiche);

        buttonStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getIntent(getContext(), StatisticheTableLayoutFragment.class);
                startActivity(intent);
            }
        });


        Button buttonProfile = view.findViewById(R.id.text_layout_profilo);

        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getIntent(getContext(), ProfileLoggedFragment.class);
                startActivity(intent);
            }
        });



        Rect textDialogRect = new Rect();
        Window window = this.getActivity().getWindow();
        
        window.getDecorView().getWindowVisibleDisplayFrame(textDialogRect);

        Button buttonDialog = view.findViewById(R.id.text_layout_dialog_button);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<BottomSheetItemWithSubtitleAndIconName> items = new ArrayList<>();

                BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener<BottomSheetItemWithSubtitleAndIconName> onRecyclerItemClick = new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener<BottomSheetItemWithSubtitleAndIconName>() {
                    @Override
                    public void onItemClick(BottomSheetItemWithSubtitleAndIconName item) {
                        Toast.makeText(getContext(),"Click on "+item.getTitle(),Toast.LENGTH_SHORT).show();
                    }
                };
            }
        });
        buttonDialog.performClick();
        //Component
        MyBottomSheetComponent myBottomSheetComponent = view.findViewById(R.id.text_layout_bottomsheet_component);

        Button buttonBottomSheet = view.findViewById(R.id.text_layout_bottomsheet_button);
        buttonBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BottomSheetItem> items = new ArrayList<>();
                items.add(new SimpleBottomSheetItem(null, "Scatta foto", ""));
                items.add(new SimpleBottomSheetItem(null, "Carica foto", ""));

                BottomSheetDialogFragmentListButton.OnButtonItemClickListener onClickListItem = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener()
                {
                    @Override
                    public void onItemClick(BottomSheetItem item) {
                        Toast.makeText(getContext(),"Click on "+item.getTitle(),Toast.LENGTH_SHORT).show();
                    }
                };

                // Both sheet variants receive this same list, which stays empty here.
                ArrayList<BottomSheetItemWithIconResource> itemsShared = new ArrayList<>();

                BottomSheetDialogFragmentSharedServices.OnSharedServiceServiziDaCondividereListener<BottomSheetItem> listenerSharedDa = new BottomSheetDialogFragmentSharedServices.OnSharedServiceServiziDaCondividereListener<BottomSheetItem>() {
                    @Override
                    public void OnSharedServicesCondividiPressed(List<BottomSheetItem> selectedItems) {
                        // Shows one toast per selected item with its title and on/off flag; an
                        // empty selection shows nothing.
                        for (BottomSheetItem item:selectedItems)
                        {
                            Toast.makeText(getContext(),"CondividiPressed::items"+item.getTitle()+" FLAG:["+(item.getFlagOnOff()?"TRUE":"FALSE")+"]",Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                // Handles the callbacks of the other sheet variant: remove shows a fixed toast,
                // save toasts each selected item in the same way as the listener above.
                BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener<BottomSheetItem> onSharedServicesListener = new BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener<BottomSheetItem>() {
                    @Override
                    public void onSharedServicesRimuovi() {
                        Toast.makeText(getContext(),"Click su rimuovi condivisione",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSharedServicesSalvaPressed(List<BottomSheetItem> selectedItems) {
                        for (BottomSheetItem item:selectedItems)
                        {
                            Toast.makeText(getContext(),"SalvaPressed::items"+item.getTitle()+" FLAG:["+(item.getFlagOnOff()?"TRUE":"FALSE")+"]",Toast.LENGTH_SHORT).show();
                        }

                    }


                };

                BottomSheetDialogFragmentSharedServices sheetDialogFragment = null;


                // The count goes up before the parity test, so the first press gives 1 and opens
                // the four-argument sheet, and the second gives 2 and opens the five-argument one.
                // Integer division drops the remainder: 3/2*2 is 2, not 3, so odd counts fail the
                // test, while 4/2*2 is 4.
                TestFragment.this.clickCount++;

                // even clicks show the services to share, odd clicks the shared services
                if (clickCount/2*2 == clickCount)
                {
                    // Five-argument overload; only the services-to-share listener is attached to
                    // this variant, so the save and remove callbacks are not wired to it.
                    sheetDialogFragment = BottomSheetDialogFragmentSharedServices.instance("FG 447 LL",
                            "Nissan","Qashqai",
                            null,
                            itemsShared);
                    // Both branches install the same dismiss listener from listenerBlur, with a
                    // null first argument and this fragment's context.
                    sheetDialogFragment.setOnDismissListener(BottomSheetDialogFragmentSharedServices.listenerBlur(null,getContext()));
                    sheetDialogFragment.setSharedServiceServiziDaCondividereListener(listenerSharedDa);
                }
                else
                {
                    sheetDialogFragment =  BottomSheetDialogFragmentSharedServices.instance("Bianchi",
                            "Luca",
                            null,
                            itemsShared);
                    sheetDialogFragment.setOnDismissListener(BottomSheetDialogFragmentSharedServices.listenerBlur(null,getContext()));
                    // The odd branch attaches the save and remove callbacks instead of the
                    // services-to-share listener.
                    sheetDialogFragment.setSharedServicesServiziCondivisiListener(onSharedServicesListener);
                }

                // Shows the sheet through this fragment's fragment manager, passing the sheet's
                // own tag as the transaction tag.
                sheetDialogFragment.show(TestFragment.this.getFragmentManager(), sheetDialogFragment.getTag());
            }

        });
        view.findViewById(R.id.text_layout_onboarding_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getFullScreenIntent(getContext(),WelcomeSocialFragment.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.text_layout_trovaCarr_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getFullScreenIntent(getContext(),
                        TrovaCarrozzerieFragment.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.text_layout_agenzie_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getFullScreenIntent(getContext(), TrovaAgenzieContentFragment.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.text_layout_rating_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflating with a null root means layout parameters on the rating layout's root
                // view are not applied; setView below gives the view its parent.
                View viewRating = LayoutInflater.from(getContext()).inflate(R.layout.test_rating_bar_layout,null);

                // Not cancelable, so the back key and outside touches leave it open. The neutral
                // button has no listener, but AlertDialog still dismisses on a button press, so
                // that button is how the dialog closes.
                AlertDialog dialog =new AlertDialog.Builder(getContext())
                        .setView(viewRating)
                        .setCancelable(false)
                        .setNeutralButton("Ottimo",null)
                        .create();


                dialog.show();
            }
        });


        return view;
    }

    /**
     * Replaces whatever the bottomSheetRecicleView container holds with the given fragment, using
     * the standard open transition. Adding to the back stack lets the back key restore the
     * previous content. The container id must exist in the views the fragment manager hosts, or
     * the scheduled commit fails when it runs.
     */
    public void showBottomSheetRecicleView(Fragment fragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.bottomSheetRecicleView, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Turns a dialog into a white panel inset from the screen edges by the given pixel margins. A
     * dialog without a window is returned untouched. Its content is replaced by an empty full-size
     * RelativeLayout, so any earlier content view is lost.
     */
    public static Dialog setMargins(Dialog dialog, int left, int top, int right, int bottom) {
        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }
        Context context = dialog.getContext();

        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        dialog.setContentView(relativeLayout);

        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // set "origin" to top left corner, so to speak
        window.setGravity(Gravity.TOP | Gravity.LEFT);

        // after that, setting values for x and y works "naturally"
        WindowManager.LayoutParams params = window.getAttributes();
        // With top-left gravity, x and y are offsets from the top-left corner, so left and top
        // place the window directly.
        params.x = left;
        params.y = top;
        window.setAttributes(params);

        Point p = getDisplayDimensions(context);
        // Size is what remains of the computed display after both margins: on 1080 by 1731 with 16
        // on every side, the window becomes 1048 by 1699.
        int width = p.x - left - right;
        int height = p.y - top - bottom;
        window.setLayout(width, height);
        return dialog;
    }

    public static Point getDisplayDimensions(Context context) {

        // getMetrics reports the area available to the app, while getRealMetrics reports the whole
        // display; their height difference is compared with the navigation bar height below.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        display.getRealMetrics(metrics);
        int realScreenHeight = metrics.heightPixels;
        int statusBarHeight = getStatusBarHeight(context);
        int navigationBarHeight = getNavigationBarHeight(context);

        int heightDiff = realScreenHeight- screenHeight;

        // When the heights match, or differ by exactly the navigation bar, the status bar is
        // subtracted too. Example: real 1920, usable 1794, navigation bar 126 and status bar 63
        // give a difference of 126, so the height becomes 1731. Any other difference leaves the
        // usable height as it is.
        if (heightDiff == 0 || heightDiff == navigationBarHeight)
            screenHeight -= statusBarHeight;

        return new Point(screenWidth, screenHeight);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent,
        // which leaves the result at 0 pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Same lookup for the navigation bar. A result of 0 makes the test in getDisplayDimensions
        // match only a zero height difference.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item ids and order values are 0 and 1; SHOW_AS_ACTION_ALWAYS keeps both icons in the
        // toolbar rather than in an overflow menu.
        menu.add(0,0,0,"Ciao Test 0").setIcon(R.drawable.ic_person_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0,1,1,"Ciao Test 1").setIcon(R.drawable.ic_create_new_folder_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }
}
