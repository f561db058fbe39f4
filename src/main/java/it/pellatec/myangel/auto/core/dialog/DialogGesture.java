package it.pellatec.myangel.auto.core.dialog;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * Classe che consente di poter visualizzare il dialog che dà la schermata delle gestures
 */
public class DialogGesture {

    /**
     * Visualizzazione del dialog
     *
     * @param context dove far partire il dialog
     */
    public static void showDialog(Context context, BaseAdapter adapter, int rsHeader, int gestureType) {

        DialogPlus dialog = DialogPlus.newDialog(context)
                .setAdapter(adapter)
                .setHeader(rsHeader)
                .setBackgroundColorResId(0)

                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setExpanded(true)
                .create();
        dialog.show();
    }
}
