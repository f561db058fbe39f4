package it.pellatec.myangel.graphics.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

/**
 * There are constants that must be setted in Bundle
 * <p/>
 * examples:
 * <p/>
 * Bundle bundle = new Bundle();
 * <p/>
 * bundle.putString(WebViewFragment.PARAM_TITLE, "Hello");
 * bundle.putString(WebViewFragment.PARAM_URL, "www.google.it");
 * <p/>
 *
 */
public class WebViewFragment extends ContentFragment {

    public final static String PARAM_TITLE = "title";

    public final static String PARAM_URL = "url";
    private WebView mWebView;
    private boolean mIsWebViewAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again after onDestroyView, which keeps the old WebView, so that
        // instance is destroyed before it is replaced.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = new WebView(getContext());
        // Arguments must be set. A missing PARAM_URL loads an empty string.
        mWebView.loadUrl(getArguments().getString(PARAM_URL, ""));
        mIsWebViewAvailable = true;

        return mWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before super, so the ContentFragment resume listener sees it already
        // running.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // From here until the next onCreateView, getWebView returns null even though mWebView is
        // held until onDestroy.
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Getter for the main web view.
     *
     * @return the {@link WebView} if is has been already created with a call to
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} or null in any other case
     */

    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.standardMode();
        myAngelToolbar.setMyaBackgroundColor(getResources().getColor(R.color.white));
        myAngelToolbar.showCloseButton();
        // A missing PARAM_TITLE shows an empty title.
        myAngelToolbar.setTitleText(getArguments().getString(PARAM_TITLE, ""));
    }
}
