package it.pellatec.myangel.auto.core.component.main;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

/**
 * Base of the app's activities. Results and permission answers of requests started by the
 * activity itself (fragments call getActivity().startActivityForResult) go to the fragment it
 * shows; back is offered to that fragment first.
 */
public class MyAngelActivity extends AppCompatActivity {

    /**
     * The fragment on screen, or null.
     */
    protected Fragment getCurrentFragment() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by a fragment carry its index in the upper bits and were already
        // delivered to it by FragmentActivity.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getCurrentFragment();
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ContentFragment && ((ContentFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
