/*
 * Shows start-up messages in a list. The constructor makes the container view visible, hides the
 * progress bar, and sets up the recycler with a vertical linear layout and an inner adapter. start
 * reveals the progress bar, and addMessage appends one centred line of text per message.
 */
package it.pellatec.myangel.auto.core.component.main.startup.info;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VisibileInfoService implements InfoService {

    private final ProgressBar progressBar;
    private final CustomRecyclerView recyclerView;

    public VisibileInfoService(View mainView) {
        mainView.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) mainView.findViewById(R.id.splash_info_progressBar);
        // Hidden until start is called.
        progressBar.setVisibility(View.GONE);
        recyclerView = (CustomRecyclerView) mainView.findViewById(R.id.splash_info_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
        recyclerView.setAdapter(new InfoAdapter());
    }

    @Override
    public void start() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The cast holds because the constructor installs an InfoAdapter and nothing here replaces it.
     */
    @Override
    public void addMessage(String message) {
        ((InfoAdapter) recyclerView.getAdapter()).addMessage(message);
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        public InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class InfoAdapter extends RecyclerView.Adapter<InfoViewHolder> {

        private List<String> sourceList;

        public InfoAdapter() {
            sourceList = new ArrayList<>();
        }

        @Override
        public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain TextView built in code, full width and wrapping its height, so
            // no layout resource is needed.
            TextView textView = new TextView(parent.getContext());
            RecyclerView.LayoutParams recyclerLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(recyclerLayoutParams);
            textView.setGravity(Gravity.CENTER);
            return new InfoViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(InfoViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always makes the item view a TextView.
            TextView textView = (TextView) holder.itemView;
            textView.setText(sourceList.get(position));
        }

        @Override
        public int getItemCount() {
            return sourceList.size();
        }

        void addMessage(String message) {
            sourceList.add(message);
            // Notifies only the new last position, so one row is inserted instead of all rows
            // being rebound; e.g. the third message goes in at index 2.
            notifyItemInserted(sourceList.size() - 1);
        }
    }
}
