package com.evvitix.webviewtv.activity;

import android.os.Bundle;

import app.adapter.WebpageAdapterRepository;
import app.databinding.ActivityWebBinding;
import app.ui.ImmersiveActivity;

/**
 * An in-app browser for one page, the "url" extra (a channel's source, a test page). With the
 * "auto_user_agent" extra the page loads with the user agent of the webpage adapter matching it.
 */
public final class WebActivity extends ImmersiveActivity {
    private ActivityWebBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        binding.webView.setFullscreenContainer(binding.fullscreenContainer);

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("auto_user_agent", false)) {
            binding.webView.setUserAgent(WebpageAdapterRepository.userAgentOf(WebpageAdapterRepository.findAdapterByUrl(url)));
        }
        binding.webView.loadUrl(url);
    }

    /**
     * BACK leaves the page's fullscreen first, then goes back through the pages, then closes.
     */
    @Override
    public void onBackPressed() {
        if (binding.fullscreenContainer.getChildCount() > 0) {
            binding.webView.exitFullscreen();
        } else if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    // Stops the page's media while the browser is not shown.
    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
