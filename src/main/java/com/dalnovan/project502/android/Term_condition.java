/*
 * Fragment that inflates a layout holding a WebView, turns on image loading and JavaScript, and
 * loads the URL kept in the t_c_url string resource. Its client keeps every followed link inside
 * the same WebView.
 */
package com.dalnovan.project502.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class Term_condition extends Fragment
{
    public Term_condition() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                      final Bundle savedInstanceState)
    {
        final View view =
                inflater.inflate(R.layout.fragment_term_condition, container,
                        false);
        // The cast assumes the inflated layout has a WebView with id webview; if it does not,
        // findViewById returns null and the next line throws.
        WebView mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebViewClient(new TermsWebViewClient());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // requireContext does not throw here, because onCreateView runs while the fragment is
        // attached.
        mWebView.loadUrl(requireContext().getString(R.string.t_c_url));
        return
            view;
    }

    public final class TermsWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing the link to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
