/*
 * Base fragment that keeps a list of granted permission names, calls an optional listener after
 * each resume, and offers empty hooks (toolbar setup, commit, back press) for subclasses to
 * override. Granted names enter only through addPermissionsGranted. hasPermissions tests them
 * against names passed in, or against the names listed by the class's Permissions annotation.
 */
package it.pellatec.myangel.graphics.fragments.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.ClassUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;

import java.util.List;

public class ContentFragment extends Fragment {
    /**
     * Built from the runtime class, so each subclass logs under its own class.
     */
    protected final Logger logger = Logger.getIntance(getClass());
    private final List<String> permissionsGranted = new ArraySetList<>();
    private OnFragmentResumeListener onFragmentResumeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on options-menu callbacks for every subclass.
        setHasOptionsMenu(true);
    }


    public boolean hasPermissions(String... permissions) {
        // With no names given, the check uses the runtime class's annotation. For example, if it
        // lists one type whose names are A and B and only A was granted, the result is false.
        if (permissions.length == 0) {
            Permissions annotation = ClassUtils.getAnnotation(getClass(), Permissions.class);

            if (annotation != null) {
                ArraySetList<String> permissionNames = new ArraySetList<>();

                for (PermissionType permissionType : annotation.value()) {
                    String[] strings = permissionType.getPermissionNames();
                    permissionNames.addAllOverride(strings);
                }

                return permissionsGranted.containsAll(permissionNames);
            } else {
                // With no names given and no annotation, the answer is false, not true.
                return false;
            }
        } else {
            return permissionsGranted.containsAll(new ArraySetList<>(permissions));
        }
    }

    public void addPermissionsGranted(List<String> permissions) {
        permissionsGranted.addAll(permissions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the listener sees a resumed fragment.
        if (onFragmentResumeListener != null) {
            onFragmentResumeListener.onFragmentResume();
        }
    }

    public void setOnFragmentResumeListener(OnFragmentResumeListener onFragmentResumeListener) {
        this.onFragmentResumeListener = onFragmentResumeListener;
    }

    public void startActivityForResultByActivity(Intent intent, int requestCode) {
        // Started by the activity, so the result arrives at the activity's onActivityResult, not
        // this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void onCommit(){

    }

    public void initToolbar(MyAngelToolbar myAngelToolbar) {

    }

    /**
     * Returning false reports the back press as not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface OnFragmentResumeListener {
        void onFragmentResume();
    }
}
