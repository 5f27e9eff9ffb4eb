package com.dalnovan.project502.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.o_2;

public class Term_condition extends o_2
{
    public Term_condition() {
    }

    @Override
    public void J(Bundle savedInstanceState)
    {
        super.J(savedInstanceState);
        if(t != null)
        {
            t.getString("param1");
            t.getString("param2");
        }
    }

    @Override
    public View L(final LayoutInflater inflater, final ViewGroup container,
                                      final Bundle savedInstanceState)
    {
        // attachToRoot is false, so the inflated root comes back unattached to container.
        final View view =
                inflater.inflate(R.layout.fragment_term_condition, container,
                        false);
        WebView mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps link navigation inside this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new TermsWebViewClient());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The start page comes from the t_c_url string resource.
        mWebView.loadUrl(v().getString(R.string.t_c_url));
        return
            view;
    }

    /**
     * Loads every requested link in the same WebView; returning true marks the navigation as
     * handled here.
     */
    public final class TermsWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }
}
