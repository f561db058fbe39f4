/*
 * Hosts one of two test screens in a child container and keeps the choice in the TEST shared store
 * between sessions. onCreate reads the saved TestType. Once the view exists, a posted runnable
 * puts that type's fragment in the container. If nothing is saved, or the fragment cannot be
 * created, it opens the chooser dialog instead. Picking an entry in the chooser, which is also
 * reachable from the toolbar's right icon, swaps the fragment and saves the new type.
 */
package it.pellatec.myangel.auto.components.test;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

public class TestMainFragment extends ContentFragment {

    /**
     * Each constant pairs the chooser label with the fragment class that replaceFragment creates
     * reflectively, so each class needs an accessible no-argument constructor.
     */
    private enum TestType {
        SPINNER("Spinner", TestSpinnerFragment.class),
        RECYCLERVIEW("RecyclerView", TestRecyclerViewFragment.class);

        private final String label;
        private final Class<? extends Fragment> testClass;

        TestType(String label, Class<? extends Fragment> testClass) {
            this.label = label;
            this.testClass = testClass;
        }
    }

    private TestType testType;
    private MyAngelToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no type has been saved yet; onViewCreated then falls through to the chooser
        // dialog.
        testType = SharedServiceFactory.getDefault(SharedServiceFactory.Type.TEST).getObject(getContext(), TestType.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // new Handler() binds to the calling thread's looper, so the runnable runs later on the
        // main thread, after onViewCreated has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!replaceFragment()) {
                    showDialogChooseTestType();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cast fails when the fragment is hosted by another activity; the exception is
            // caught, and the toolbar is then left untouched.
            MyAngelToolbar myAngelToolbar = ((MainActivity) getActivity()).toolbar;
            if (myAngelToolbar != null) {
                initToolbar(myAngelToolbar);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        this.toolbar = toolbar;
        super.initToolbar(toolbar);
        toolbar.standardMode();
        toolbar.setMyaBackgroundColor(getResources().getColor(R.color.grigio_chiaro));
        toolbar.setImmagineDestra(R.drawable.ico_settings, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogChooseTestType();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field stays null until initToolbar has run. When it is set, the shared toolbar is
        // put back into standardMode when this screen pauses.
        if (toolbar != null) {
            toolbar.standardMode();
        }
    }

    private void showDialogChooseTestType() {
        final TestType[] values = TestType.values();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("Select test type")
                .setSingleChoiceItems(new TestTypeAdapter(getContext(), values), testType != null ? testType.ordinal() : -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed, the choice stored, the fragment swapped, and
                        // only then is the choice persisted, so a later onCreate restores the same
                        // type.
                        dialog.dismiss();
                        testType = values[which];
                        replaceFragment();
                        SharedServiceFactory.getDefault(SharedServiceFactory.Type.TEST).saveData(getContext(), testType);
                    }
                })
                .create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.FadeLongAnim;
        dialog.show();
    }

    private boolean replaceFragment() {
        if (testType != null) {
            try {
                // newInstance failures are printed and make this method return false, which the
                // posted startup runnable turns into the chooser dialog.
                Fragment fragment = testType.testClass.newInstance();
                getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.test_main_content, fragment).commit();
                return true;
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private class TestTypeAdapter extends ArrayAdapter<TestType> {

        public TestTypeAdapter(@NonNull Context context, @NonNull TestType[] objects) {
            super(context, android.R.layout.simple_list_item_single_choice, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final TestTypeViewHolder holder;
            final View view;
            // View holder pattern: a new row inflates the custom layout, whose root TextView is
            // the row itself and carries its holder as a tag, while recycled rows reuse that
            // holder. The layout id passed to super is never inflated, because getView is
            // overridden.
            if (convertView == null) {
                holder = new TestTypeViewHolder(parent);
                view = holder.textView;
                view.setTag(holder);
            } else {
                holder = (TestTypeViewHolder) convertView.getTag();
                view = convertView;
            }
            TestType item = getItem(position);
            holder.textView.setText(item.label);
            return view;
        }

        private class TestTypeViewHolder {
            private final TextView textView;

            public TestTypeViewHolder(ViewGroup parent) {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.checked_right_textview_layout, parent, false);
            }

        }
    }
}
