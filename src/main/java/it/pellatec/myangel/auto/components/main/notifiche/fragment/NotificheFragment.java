/*
 * Shows the logged-in user's notifications as a paged, pull-to-refresh list and opens each one in
 * PushActivity. Pages of 25 are fetched with GetListNotificheExecutor. The page field tracks the
 * page last requested, and isLastPage stops further paging. dataListNotifica is the single list
 * shared by the request callbacks, the click handler and NotificheAdapter. Page 0 is loaded from
 * onResume when the list is empty or from a swipe, and later pages come from the
 * PaginatedAdapter's load-more callback.
 */
package it.pellatec.myangel.auto.components.main.notifiche.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.pellatec.myangel.api.executor.GetListNotificheExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.response.ListNotificheResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.component.main.PushActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.CustomAdapter;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.adapter.PaginatedAdapter;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

public class NotificheFragment extends ContentFragment {

    /**
     * Request code that onActivityResult matches to recognise the return from PushActivity.
     */
    private static final int READ_REQUEST = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView mRecyclerView = null;
    private NotificheAdapter mNotificheAdapter = null;
    private PaginatedAdapter adapter;
    /**
     * Set from each successful response's isLast flag; once true, nextPageListNotifiche stops
     * requesting pages.
     */
    private boolean isLastPage = false;
    /**
     * Index of the page most recently requested. It is -1 until the first load, and
     * executeRequestListNotifiche sends nothing while it is negative.
     */
    private int page = -1;
    private Utente utente;

    /**
     * Shared by reference with NotificheAdapter, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    private final ArraySetList<Notifica> dataListNotifica = new ArraySetList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; every request needs this user's anagrafica userid, so it must be set
        // before onResume triggers a load.
        utente = MyAngelApiService.getUser(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException.
        MainActivity activity = ((MainActivity) getActivity());
        activity.toolbar.standardMode();
        // An empty list starts paging from 0. Otherwise the current page is requested again, and
        // its results are merged into the items already held.
        if (dataListNotifica.isEmpty()) {
            fisrtPageNotifications();
        } else {
            executeRequestListNotifiche();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.notifiche_main, container, false);

        mRecyclerView = (CustomRecyclerView) root.findViewById(R.id.notificheRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.id_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // A swipe resets paging to page 0, so the success callback clears the list before
        // refilling it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fisrtPageNotifications();
            }
        });
        mNotificheAdapter = new NotificheAdapter(getContext(), dataListNotifica);
        // The recycler receives this pagination wrapper, while the item adapter underneath is the
        // one notified of data changes.
        adapter = (PaginatedAdapter) CustomAdapter.getAdapter(CustomAdapter.AdapterType.WITH_PAGINATION, mNotificheAdapter, mRecyclerView);
        adapter.setOnLoadMoreListener(new CustomAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When no request is sent, setLoaded is called here to end the adapter's loading
                // state; otherwise the request callbacks call it.
                if (!nextPageListNotifiche()) {
                    adapter.setLoaded();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView recyclerView, View itemView, int position) {
                // This position indexes dataListNotifica directly and is also passed on to
                // PushActivity as the "position" extra, which comes back with its read result.
                Notifica notifica = dataListNotifica.get(position);
                logger.debug("Notifica ", notifica);
                Intent intent = PushActivity.getIntent(getContext(), notifica);
                intent.putExtra("position", position);
                startActivityForResult(intent, READ_REQUEST);
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PushActivity returns its launching intent once it has marked the notification read.
        if (requestCode == READ_REQUEST && resultCode == PushActivity.STATUS_READ_REQUEST_OK && data != null) {
            // The default of -1 fails the range check below, so a result without the extra is
            // ignored.
            int position = data.getIntExtra("position", -1);
            // The bounds check keeps a stale position from throwing if a reload shrank the list
            // while PushActivity was open.
            if (position >= 0 && position < dataListNotifica.size()) {
                dataListNotifica.get(position).setLetto(true);
                mNotificheAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TagManager.log(getContext(), TagConstants.NOTIFICHE);
    }

    private void fisrtPageNotifications() {
        // With page set to 0, the success callback clears the list; isLastPage stays unchanged
        // until that response arrives.
        page = 0;
        executeRequestListNotifiche();
    }

    private boolean nextPageListNotifiche() {
        if (!isLastPage) {
            // For example, page 2 with isLastPage false becomes 3, and page 3 is requested.
            page++;
            executeRequestListNotifiche();
            return true;
        }
        return false;
    }

    private void executeRequestListNotifiche() {
        if (page >= 0) {
            // Captured so the callback knows which page this response answers, even if a swipe
            // resets page to 0 while a later page is still loading.
            final int requestedPage = page;
            try {
                // Requests 25 items of the current page for the stored user; if executeRequest
                // throws NoHandShakeException, it is only printed and neither callback runs.
                new GetListNotificheExecutor(getContext())
                        .setUserId(utente.getAnagrafica().getUserid())
                        .setPage(requestedPage)
                        .setSize(25)
                        .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ListNotificheResponse>() {
                            @Override
                            public void onSuccess(MyAngelOkHttpExecutor<ListNotificheResponse> executor, MyAngelResponse response, ListNotificheResponse listResponse, int index) {
                                isLastPage = listResponse.isLast();
                                // The page requested by this call decides the handling. Page 0
                                // replaces the whole list, and later pages are merged into it by
                                // addAllOverride.
                                if (requestedPage == 0) {
                                    dataListNotifica.clear();
                                }
                                dataListNotifica.addAllOverride(listResponse.getContent());
                                // The adapter is handed the same list again before redrawing, and
                                // both the load-more and the swipe indicators are then cleared.
                                mNotificheAdapter.updateNotifiche(dataListNotifica);
                                mNotificheAdapter.notifyDataSetChanged();
                                adapter.setLoaded();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        })
                        .error(new MyAngelOkHttpExecutor.MyAngeErrorListener<ListNotificheResponse>() {
                            @Override
                            public void onError(MyAngelOkHttpExecutor<ListNotificheResponse> executor, MyAngelResponse response, ListNotificheResponse listResponse, Exception e, int code) {
                                // Steps page back so the next load-more asks for the same page
                                // again. For example, a failed page 3 returns page to 2, and the
                                // next scroll requests 3. Page 0 stays at 0.
                                if (page > 0) {
                                    page--;
                                }
                                adapter.setLoaded();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        })
                        .executeRequest();
            } catch (NoHandShakeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends seven locally built Notifica objects with fixed values. Each one carries textError
     * followed by its number, 1 to 7, plus an "action" data entry, and the list is then redrawn.
     */
    private void initDataNotifiche(String textError) {
        for(int i = 0; i < 7; ++i) {
            Notifica notifica = new Notifica(7235L, 1496666428489L, "Pagamenti Digitali Esempio",
                    "Gentile Cliente,\nti ricordiamo che per l’attivazione della polizza è necessario finalizzare il pagamento.", null, textError + " " + (i + 1), false);
            dataListNotifica.add(notifica);
            notifica.addData("action", "feedbackEsp");
        }
        mNotificheAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each Notifica to a notifiche_item row. It reads from the list it was last given, which
     * in this class is always dataListNotifica.
     */
    private class NotificheAdapter extends RecyclerView.Adapter<NotificheAdapter.ViewHolder> {

        private List<Notifica> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public NotificheAdapter(Context context, List<Notifica> dataList) {
            mLayoutInflater = LayoutInflater.from(context);
            mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.notifiche_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Notifica notifica = mDataList.get(position);
            holder.textViewTitle.setText(notifica.getTitle());
            holder.textViewDescription.setText(notifica.getMessage());
            // The icon comes from ImageNotificheFactory, keyed by the notification's category.
            holder.imageView.setImageResource(ImageNotificheFactory.getImage(notifica.getCategoria()));
            holder.textViewDate.setText(Notifica.getTimeAgo(notifica.getCreationTime()));
            // The read flag chooses both the grey dot and the read background; unread items get
            // the other two drawables.
            holder.imageViewCircle.setBackgroundResource(notifica.isLetto() ? R.drawable.circle_grey : R.drawable.circle);
            holder.constraintLayout.setBackgroundResource(notifica.isLetto() ? R.drawable.background_notifica_letta : R.drawable.background_notifica_non_letta);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Replaces only the list reference; the caller must still call notifyDataSetChanged, as
         * the success callback does.
         */
        public void updateNotifiche(List<Notifica> dataList) {
            mDataList = dataList;
        }

        /**
         * Looks up the row's views once when the holder is created, so onBindViewHolder only sets
         * their content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private ImageView imageViewCircle;
            private TextView textViewTitle, textViewDescription, textViewDate;
            private ConstraintLayout constraintLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                constraintLayout = itemView.findViewById(R.id.id_root);
                textViewTitle = (TextView) itemView.findViewById(R.id.id_tv_notifiche_title);
                textViewDescription = (TextView) itemView.findViewById(R.id.id_tv_notifiche_desc);
                textViewDate = (TextView) itemView.findViewById(R.id.id_tv_notifiche_date);
                imageView = (ImageView) itemView.findViewById(R.id.id_image_notifiche);
                imageViewCircle = itemView.findViewById(R.id.id_circle_notifiche);
            }
        }
    }

}
