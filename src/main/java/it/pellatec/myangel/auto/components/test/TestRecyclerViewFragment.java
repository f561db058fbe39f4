/*
 * Shows the shared test entries in a vertical list next to a result area. Tapping a row passes the
 * TestItem at that position to the onItemClick inherited from TestFragment. Results come back
 * through setResult, which also shows a detail icon when the text runs past the result view's
 * maximum lines. Tapping that icon opens the full text in a dialog.
 */
package it.pellatec.myangel.auto.components.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.decoration.MarginDividerItemDecoration;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;

import java.util.List;

/**
 * Declares three permission types on this class; the Permission alert entry passes
 * fragment.getClass() to AlertPermissionUtils.
 */
@Permissions({PermissionType.LOCATION, PermissionType.CALL_PHONE, PermissionType.READ_EXTERNAL_STORAGE})
public class TestRecyclerViewFragment extends TestFragment {

    // The same list object is bound by the adapter and indexed by the click listener, so a row
    // position always maps to the entry it displays.
    private final List<TestItem> list = TestItemsSource.getList();

    private TextView resultTextView;
    private ImageView detailImageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_main_recyclerview_layout, container, false);

        detailImageView = view.findViewById(R.id.main_test_list_result_detail_imageView);
        resultTextView = view.findViewById(R.id.main_test_list_result_textView);

        // This local variable shadows the list field, hence the qualified
        // TestRecyclerViewFragment.this.list in the listener.
        CustomRecyclerView list = view.findViewById(R.id.main_test__list_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new MarginDividerItemDecoration(getContext(), layoutManager.getOrientation(), 10));
        list.setAdapter(new TestItemAdapter());
        list.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener<View>() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View view, int position) {
                TestItem testItem = TestRecyclerViewFragment.this.list.get(position);
                TestRecyclerViewFragment.this.onItemClick(testItem);
            }
        });
        detailImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setTitle("Result detail").setMessage(resultTextView.getText()).setNeutralButton("Chiudi", null).create().show();
            }
        });
        // Initial placeholder text; routing it through setResult also sets the detail icon's
        // visibility from the start.
        setResult("Nessun risultato");
        return view;
    }

    // Needs both views, so it works only after onCreateView has run. For example, with a maximum
    // of 3 lines, a result that spans 4 lines makes the icon visible, while 3 lines or fewer hide
    // it.
    @Override
    public void setResult(CharSequence result) {
        resultTextView.setText(result);
        if (resultTextView.getLineCount() > resultTextView.getMaxLines()) {
            detailImageView.setVisibility(View.VISIBLE);
        } else {
            detailImageView.setVisibility(View.GONE);
        }
    }

    private class TestItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView sub;

        public TestItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.test_item_title);
            sub = itemView.findViewById(R.id.test_item_sub);
        }
    }

    private class TestItemAdapter extends RecyclerView.Adapter<TestItemViewHolder> {

        @NonNull
        @Override
        public TestItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.test_item_layout, parent, false);
            return new TestItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull TestItemViewHolder holder, int position) {
            TestItem testItem = list.get(position);
            holder.title.setText(testItem.label);
            // The subtitle shows each entry's getType() value.
            holder.sub.setText(testItem.getType());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
