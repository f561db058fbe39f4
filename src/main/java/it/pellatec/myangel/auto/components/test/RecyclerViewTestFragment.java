/*
 * Demonstrates CustomRecyclerView. Checkboxes generated from CheckType toggle a header, footer or
 * empty view. An edit box sets how many "Position n" rows sourceList holds, and a button swaps
 * between a one-line and a two-line adapter. Both adapters and the item click listener read the
 * shared sourceList, so refilling it and calling notifyDataSetChanged updates whichever adapter is
 * attached. Clicks on the header, footer, empty view and items each show a Snackbar.
 */
package it.pellatec.myangel.auto.components.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewTestFragment extends ContentFragment implements CompoundButton.OnCheckedChangeListener {

    private CustomRecyclerView customRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window gains focus, and stops the window from
        // resizing or panning when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * typeName is both the checkbox label and the text of the view added to the list when that box
     * is checked.
     */
    private enum CheckType {
        HEADER("Header View"), EMPTY("Empty View"), FOOTER("Footer View");

        private final String typeName;

        CheckType(String typeName) {
            this.typeName = typeName;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_recyclerview_layout, container, false);

        ViewGroup viewGroup = view.findViewById(R.id.recyclerview_test_checkBoxs_layout);
        // One checkbox per CheckType. The tag carries the enum so the shared onCheckedChanged can
        // tell the boxes apart.
        for (CheckType check : CheckType.values()) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(check.typeName);
            checkBox.setTag(check);
            checkBox.setOnCheckedChangeListener(this);
            viewGroup.addView(checkBox);
        }

        final CustomizableMaterialEditText listNumbET = view.findViewById(R.id.recyclerview_test_listNumber);
        listNumbET.setValue("10");
        customRecyclerView = view.findViewById(R.id.recyclerview_test_customRecyclerView);

        customRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Parses the preset "10", so the first adapter starts with rows "Position 1" to "Position
        // 10".
        initList(Integer.valueOf(listNumbET.getString()));

        customRecyclerView.setAdapter(new TestAdapter());

        customRecyclerView.setOnHeaderClickListener(new CustomRecyclerView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(CustomRecyclerView recyclerView, View clickedView) {
                Snackbar.make(view, "Header view clicked", Snackbar.LENGTH_SHORT).show();
            }
        });

        customRecyclerView.setOnFooterClickListener(new CustomRecyclerView.OnFooterClickListener() {
            @Override
            public void onFooterClick(CustomRecyclerView recyclerView, View clickedView) {
                Snackbar.make(view, "Footer view clicked", Snackbar.LENGTH_SHORT).show();
            }
        });

        customRecyclerView.setOnEmptyViewClickListener(new CustomRecyclerView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(CustomRecyclerView recyclerView, View clickedView) {
                Snackbar.make(view, "Empty view clicked", Snackbar.LENGTH_SHORT).show();
            }
        });

        customRecyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView recyclerView, View itemView, int adapterPosition) {
                // TestAdapter rows are plain TextViews, so their own text is used.
                // TestTwoLineAdapter rows are LinearLayouts, so the cast fails and the position
                // text is used instead. With no header, clicking the third two-line row shows
                // "Clicked 2 item - Position 3".
                String message;
                try {
                    message = ((TextView) itemView).getText().toString();
                } catch (ClassCastException cce) {
                    message = "Clicked " + adapterPosition + " item";
                }
                message += " - " + sourceList.get(adapterPosition);
                Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            }
        });

        view.findViewById(R.id.recyclerview_test_listNumber_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard opened by the edit box before the list is rebuilt.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(listNumbET.getEditText().getWindowToken(), 0);

                try {
                    // Input that is not a number, such as "" or "abc", falls back to an empty
                    // list. A negative value such as "-3" also ends empty, because initList's loop
                    // never runs.
                    initList(Integer.valueOf(listNumbET.getString()));
                } catch (NumberFormatException nfe) {
                    initList(0);
                }
                // sourceList was changed in place, so the adapter must be told to rebind or it
                // keeps showing the old rows.
                customRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.recyclerview_test_changeAdapter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the adapter type; the new adapter reads the same sourceList, so the rows
                // stay the same and only their layout changes.
                if (customRecyclerView.getAdapter() instanceof TestAdapter) {
                    customRecyclerView.setAdapter(new TestTwoLineAdapter());
                } else {
                    customRecyclerView.setAdapter(new TestAdapter());
                }
            }
        });

        return view;
    }

    /**
     * Built when the fragment is constructed, before onCreateView uses it. Only initList changes
     * it, by clearing and refilling it.
     */
    private final List<String> sourceList = new ArrayList<>();

    /**
     * Replaces the contents with 1-based labels: size 3 gives "Position 1", "Position 2",
     * "Position 3", and zero or a negative size leaves it empty.
     */
    private void initList(int size) {
        sourceList.clear();
        for (int i = 0; i < size; i++) {
            sourceList.add("Position " + (i + 1));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fresh TextView is made on each toggle but used only when checking. Unchecking calls
        // the remove-all methods, dropping every header or footer view rather than a specific one.
        CheckType check = (CheckType) buttonView.getTag();
        TextView textView = new TextView(getContext());
        textView.setText(check.typeName);

        switch (check) {
            case EMPTY:
                if (isChecked) {
                    customRecyclerView.setEmptyView(textView);
                } else {
                    customRecyclerView.setEmptyView(null);
                }
                break;
            case FOOTER:
                if (isChecked) {
                    customRecyclerView.addFooterView(textView);
                } else {
                    customRecyclerView.removeFooterViews();
                }
                break;
            case HEADER:
                if (isChecked) {
                    customRecyclerView.addHeaderView(textView);
                } else {
                    customRecyclerView.removeHeaderViews();
                }
                break;
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbarLayout) {
        super.initToolbar(toolbarLayout);
        toolbarLayout.setTitle("RecyclerView Test");
    }

    /**
     * Each row is a bare TextView whose text is the sourceList entry at that position.
     */
    private class TestAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(new TextView(getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(sourceList.get(position));
        }

        @Override
        public int getItemCount() {
            return sourceList.size();
        }
    }

    /**
     * Empty subclass needed because RecyclerView.ViewHolder is abstract.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    private class TestTwoLineAdapter extends RecyclerView.Adapter<ViewTwoHolder> {

        @NonNull
        @Override
        public ViewTwoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Builds a vertical layout with two TextViews, the second in blue. ViewTwoHolder
            // depends on this child order.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(new TextView(getContext()));
            TextView textView2 = new TextView(getContext());
            textView2.setTextColor(Color.BLUE);
            linearLayout.addView(textView2);
            return new ViewTwoHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewTwoHolder holder, int position) {
            // Both lines show the same string and differ only in colour.
            String sourceString = sourceList.get(position);
            holder.textView.setText(sourceString);
            holder.textView2.setText(sourceString);
        }

        @Override
        public int getItemCount() {
            return sourceList.size();
        }
    }

    private class ViewTwoHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final TextView textView2;

        public ViewTwoHolder(ViewGroup itemView) {
            super(itemView);
            // Child indexes 0 and 1 must match the order in which onCreateViewHolder adds the two
            // TextViews.
            textView = (TextView) itemView.getChildAt(0);
            textView2 = (TextView) itemView.getChildAt(1);
        }
    }
}
