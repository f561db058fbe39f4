/*
 * Builds one static, sorted list of test entries for a debug screen. Each entry is a TestItem that
 * pairs a label with either a fragment class or an ActionToClick callback. The list is filled
 * once, in the instance initializer of an anonymous ArrayList, when the class loads, and is then
 * sorted in place. Its order is therefore the sort order of TestItem, not the order of the add
 * calls. Each action receives the clicked TestFragment and reports back through
 * fragment.setResult, a dialog, a Snackbar, or a mix of these. getList hands out this same list
 * object, so callers index it by position and share it.
 */
package it.pellatec.myangel.auto.components.test;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.FuelDistributorsSearchFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.CustomTimePicker;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroIntroFragment;
import it.pellatec.myangel.auto.components.main.notifiche.fragment.NotificheFragment;
import it.pellatec.myangel.auto.components.onboardingsocial.WelcomeSocialFragment;
import it.pellatec.myangel.auto.components.statistiche.StatisticsType;
import it.pellatec.myangel.auto.components.tutorial.TutorialMainFragment;
import it.pellatec.myangel.auto.core.dialog.FeedbackDialog;
import it.pellatec.myangel.auto.core.dialog.PlateCircleDialog;
import it.pellatec.myangel.graphics.dialog.AlertPermissionUtils;
import it.pellatec.myangel.graphics.dialog.LoginDialog;
import it.pellatec.myangel.graphics.dialog.PersonalListDialog;
import it.pellatec.myangel.graphics.dialog.SimpleObjectDialog;
import it.pellatec.myangel.graphics.dialog.SimpleTimeDialog;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.textview.TimeTextView;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.alert.EnvNotEqualsDialog;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.exchange.GenericLabelItem;
import it.pellatec.myangel.utilities.java.Chronometer;
import it.pellatec.myangel.utilities.java.CustomArrayList;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.shared.SharedService;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * classe per gestire la lista di funzionalità di cui si vuole fare il test
 */
class TestItemsSource {

    /**
     * Minimal GenericLabelItem wrapper around a fixed label, used only to feed plain strings to
     * the Personal List Dialog entry.
     */
    private static class Item implements GenericLabelItem {

        private final CharSequence value;

        private Item(CharSequence value) {
            this.value = value;
        }

        @Override
        public CharSequence getValue() {
            return value;
        }
    }

    /**
     * Double-brace initialization: the block below runs as the anonymous subclass's instance
     * initializer, so add and Collections.sort(this) act on the list being built. It runs once per
     * class load, and the resulting list is shared by every caller of getList.
     */
    private static final List<TestItem> list = new ArrayList<TestItem>() {
        {
            add(new TestItem("Error Alert", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // The detail text is set and then enabled before show; the embedded newline
                    // makes the detail span two lines.
                    final MyAngelSimpleDialog dialog = ErrorAlertDialog.createSimpleAlert(fragment.getContext(), "Ciao da qualcosa");
                    dialog.setDetail("Qualcosa come dettaglio\nA capo per test");
                    dialog.enableDetail();
                    dialog.show();
                }
            }));
            // The sample notification is built once for the whole list and captured by the
            // feedback action below, so every click passes the same object, which has an empty
            // extras map.
            Notifica notifica = new Notifica(5L, 10L, "Sender", "message", "Categoria", "Titolo", new HashMap<String, String>(), false);
            add(new TestItem("Feedback Esperto Alert", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // All resources and labels are fixed. The send listener does no work of its
                    // own and calls success() at once, so the dialog's finish path runs
                    // immediately.
                    FeedbackDialog.createAndShowFeedbackDialog(fragment.getContext(), false, R.drawable.bordo_rotondo, R.style.FadeLongAnim, R.drawable.ic_esperto_sul_posto, "Valuta il servizio",
                            "Esperto sul posto", "Non ora", null, "OK",
                            new FeedbackDialog.OnSendFeedbackClickListener() {

                                @Override
                                public void onSendFeedback(Context context, FeedbackDialog.SuccessFinishAction successFinishAction) {
                                    successFinishAction.success();
                                }
                            }, notifica);
                }
            }));
            // Entries built from a fragment class take a boolean third argument; of all such
            // entries in this list, only Fuel passes true.
            add(new TestItem("Fuel", FuelDistributorsSearchFragment.class, true));
            add(new TestItem("Tutorial", TutorialMainFragment.class, false));
            add(new TestItem("Calendar", SimpleCalendarDialogTestFragment.class, false));
            add(new TestItem("Custom time picker", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    CustomTimePicker dialog = new CustomTimePicker();
                    // The fragment's root view is cast to ViewGroup to serve as the blur target,
                    // so this entry needs a fragment whose root is a ViewGroup. The dialog is
                    // shown through the child fragment manager, so it is tied to the test
                    // fragment.
                    dialog.setViewToBlur((ViewGroup) fragment.getView());
                    dialog.setOnTimeSelectedListener(new CustomTimePicker.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(Calendar calendar, String date, TimeTextView.Time time) {
                            // The result has three lines: the Calendar's Date.toString(), the date
                            // string supplied by the picker, and the Time value's string form.
                            StringBuilder builder = new StringBuilder(calendar.getTime().toString()).append("\n");
                            builder.append(date).append("\n");
                            builder.append(time);
                            fragment.setResult(builder);
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }));
            add(new TestItem("Segnala sinistro", SegnalaSinistroIntroFragment.class, false));
            add(new TestItem("Notifiche", NotificheFragment.class, false));
            add(new TestItem("Time", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // Mirrors the custom time picker entry above but uses SimpleTimeDialog, so the
                    // two pickers' results can be compared in the same result area.
                    SimpleTimeDialog dialog = new SimpleTimeDialog();
                    dialog.setViewToBlur((ViewGroup) fragment.getView());
                    dialog.setOnTimeSelectedListener(new SimpleTimeDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(Calendar calendar, String date, TimeTextView.Time time) {
                            StringBuilder builder = new StringBuilder(calendar.getTime().toString()).append("\n");
                            builder.append(date).append("\n");
                            builder.append(time);
                            fragment.setResult(builder);
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }));
            add(new TestItem("Plate", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // Four hard-coded plates; the chosen string is written straight to the result
                    // area.
                    List<String> plates = new ArrayList<>();
                    plates.add("AA111AA");
                    plates.add("BB123BB");
                    plates.add("CC456CC");
                    plates.add("DD789DD");
                    SimpleObjectDialog<String> dialog = new SimpleObjectDialog<>();
                    dialog.setViewToBlur((ViewGroup) fragment.getView());
                    dialog.setSourceList(plates);
                    dialog.setOnItemClickListener(new SimpleObjectDialog.OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(String s) {
                            fragment.setResult(s);
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }));
            add(new TestItem("Plate Dialog", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // getUser may return null; in that case an error alert is shown instead of the
                    // plate dialog.
                    Utente utente = MyAngelApiService.getUser(fragment.getContext());
                    if (utente != null) {
                        PlateCircleDialog dialog = new PlateCircleDialog();
                        dialog.setViewToBlur((ViewGroup) fragment.getView());
                        dialog.setAutoModels(utente.getAutoList());
                        dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                    } else {
                        ErrorAlertDialog.createSimpleAlert(fragment.getContext(), "Nessun utente").show();
                    }
                }
            }));
            add(new TestItem("Enum Dialog", new ActionToClick() {
                @Override
                public void onClick(final TestFragment fragment) {
                    // Every StatisticsType constant becomes the source list. setPropertyName names
                    // typeName, the same value the click listener reads through getTypeName.
                    CustomArrayList<StatisticsType> types = new CustomArrayList<>(StatisticsType.values());
                    SimpleObjectDialog<StatisticsType> dialog = new SimpleObjectDialog<>();
                    dialog.setViewToBlur((ViewGroup) fragment.getView());
                    dialog.setSourceList(types);
                    dialog.setPropertyName("typeName");
                    dialog.setOnItemClickListener(new SimpleObjectDialog.OnItemClickListener<StatisticsType>() {
                        @Override
                        public void onItemClick(StatisticsType statisticsType) {
                            fragment.setResult(statisticsType.getTypeName());
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }));
            add(new TestItem("RecyclerView Test", RecyclerViewTestFragment.class, false));
            // The two OkHttp entries differ only in the boolean passed to OkHttpActionToClick.
            add(new TestItem("OkHttp test Async", new OkHttpActionToClick(true)));
            add(new TestItem("OkHttp test Sync", new OkHttpActionToClick(false)));
            add(new TestItem("Customizable Edit Test test", CustomizableEditTextTestFragment.class, false));
            add(new TestItem("Welcome page", WelcomeSocialFragment.class, false));
            add(new TestItem("Permission alert", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    String message;
                    try {
                        // checkAndShowPermission either returns normally or throws
                        // PermissionsDeniedException. Only a normal return leads to the Snackbar,
                        // while both paths end with the message in the result area. Passing
                        // fragment.getClass() ties the check to the clicked fragment's class.
                        AlertPermissionUtils.checkAndShowPermission(fragment.getActivity(), fragment.getClass(), 0);
                        message = "Tutti i permissi necessari disponibili";
                        Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_SHORT).show();
                        fragment.setResult(message);
                    } catch (PermissionsDeniedException e) {
                        e.printStackTrace();
                        // getMessage(true) supplies the text shown when permissions are denied.
                        message = e.getMessage(true);
                    }
                    fragment.setResult(message);
                }
            }));
            add(new TestItem("BottomSheet Registrazione", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    // Two bottom sheets are opened back to back: first the error sheet, whose
                    // retry listener only shows a Snackbar, then the success sheet.
                    LoginDialog.showDialogInfoPassworDimenticataError(fragment.getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Snackbar.make(fragment.getView(), "replay action", Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    LoginDialog.showDialogInfoPassworDimenticataOK(fragment.getContext());
                }
            }));
            add(new TestItem("SharedTestUtils", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    // Writes the same text under four keys, one for each combination of plain or
                    // crypt service and DEFAULT or TEST store. Each value is read back at once,
                    // and the debug lines are collected into one result, so the outcome for each
                    // store is visible in a single view.
                    StringBuilder builder = new StringBuilder();
                    Logger logger = Logger.getIntance("SharedTestUtils");
                    SharedService service = SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT);
                    service.saveData(fragment.getContext(), "primaProva", "Qualcosa per la prima prova");
                    builder.append(logger.debug("default primaProva -> ", service.getString(fragment.getContext(), "primaProva"))).append("\n");
                    service = SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT);
                    service.saveData(fragment.getContext(), "primaProvaCrypt", "Qualcosa per la prima prova");
                    builder.append(logger.debug("crypt primaProvaCrypt -> ", service.getString(fragment.getContext(), "primaProvaCrypt"))).append("\n");
                    service = SharedServiceFactory.getDefault(SharedServiceFactory.Type.TEST);
                    service.saveData(fragment.getContext(), "primaProvaTest", "Qualcosa per la prima prova");
                    builder.append(logger.debug("default primaProvaTest -> ", service.getString(fragment.getContext(), "primaProvaTest"))).append("\n");
                    service = SharedServiceFactory.getCrypt(SharedServiceFactory.Type.TEST);
                    service.saveData(fragment.getContext(), "primaProvaCryptTest", "Qualcosa per la prima prova");
                    // The last entry gets no trailing newline, so the result does not end with an
                    // empty line.
                    builder.append(logger.debug("default primaProvaCryptTest -> ", service.getString(fragment.getContext(), "primaProvaCryptTest")));
                    fragment.setResult(builder);
                }
            }));
            add(new TestItem("Personal List Dialog", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    // This local list shadows the static field. The click handler below therefore
                    // indexes the two Item objects by the clicked position, 0 or 1.
                    List<Item> list = new ArrayList<>();
                    list.add(new Item("Testo molto lungo in modo tale che vada a capo e vedere come si vede"));
                    list.add(new Item("Testo decisamente ridotto"));
                    PersonalListDialog.show(fragment.getActivity(), "gd765TG", R.string.selectModel, R.drawable.ico_car_placeholder, list, new CustomRecyclerView.OnItemClickListener<View>() {
                        @Override
                        public void onItemClick(CustomRecyclerView parent, View view, int position) {
                            fragment.setResult(list.get(position).getValue());
                        }
                    });
                }
            }));
            add(new TestItem("Dialog bottom", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    // The chronometer starts just before show() and stops in onShow, so the result
                    // covers only the time from the show call to the shown callback. The dialog
                    // setup above lies outside the timing.
                    final Chronometer chronometer = new Chronometer(false);
                    MyAngelSimpleDialog dialog = MyAngelSimpleDialog.createSimple(fragment.getContext(), false);
                    dialog.setButtonCenterMessage("Chiudi");
                    dialog.setAnimation(R.style.DialogTheme);
                    DialogUtilities.setBottomDialog(dialog);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            fragment.setResult(chronometer.stop());
                        }
                    });
                    chronometer.start();
                    dialog.show();
                }
            }));
            add(new TestItem("My Dialog buttons", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    MyAngelSimpleDialog dialog = ErrorAlertDialog.createSimpleAlert(fragment.getContext(), "La targa non è stata trovata, procedere comunque?");
                    // cleanButtons runs before the left and right buttons are set, so it cannot
                    // remove them. The left button gets only a label here, with no listener.
                    dialog.cleanButtons();
                    dialog.setButtonLeftMessage("No");
                    dialog.setButtonRight("Si", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Snackbar.make(fragment.getView(), "Hai cliccato si", Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    dialog.show();
                }
            }));
            add(new TestItem("EnvNotEqualsDialog", new ActionToClick() {
                @Override
                public void onClick(TestFragment fragment) {
                    // The logout action is replaced by a Snackbar, so the dialog can be tried
                    // without any logout taking place.
                    new EnvNotEqualsDialog(fragment.getContext(), new EnvNotEqualsDialog.LogoutAction() {
                        @Override
                        public void action(Context context) {
                            Snackbar.make(fragment.getView(), "Finto logout", Snackbar.LENGTH_SHORT).show();
                        }
                    }).show();
                }
            }));
            // Sorting after all the adds requires TestItem to be Comparable. The positions seen by
            // adapters follow this sorted order.
            Collections.sort(this);
        }
    };

    /**
     * Returns the shared list itself, not a copy, so any change made by a caller is seen by every
     * screen that uses it.
     */
    static List<TestItem> getList() {
        return list;
    }
}
