/*
 * Plays a web game full screen in a WebView, loading the URL passed in the "GAMELINK" extra. init
 * wires the progress bar, the error image and the WebView settings; loadUrl shows the WebView and
 * resets the bar. HelpClient swaps between the WebView and the error image on errors, and marks a
 * page as timed out when it has not finished 30 seconds after starting. Back never closes the
 * screen directly: it opens a dialog offering history back, exit or reload. webUrl is the one
 * address every retry path reloads.
 */
package dmv.ms.gamestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dmv.ms.gamestore.assentials.Meghraj;

public class GameActivity extends Activity {

    /**
     * Shown in place of the WebView after an error or timeout; tapping it reloads webUrl.
     */
    private ImageView ivErrMsg;
    private ProgressBar proBar;
    private String webUrl;
    private WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras webUrl stays null and that null is what gets loaded.
            this.webUrl = extras.getString("GAMELINK");
        }
        init();
        loadUrl(this.webUrl);
    }

    private void init() {
        this.proBar = findViewById(R.id.progressBar);
        // Matches the 0 to 100 range WebChromeClient reports progress in.
        this.proBar.setMax(100);
        this.webView = findViewById(R.id.webView);
        this.ivErrMsg = findViewById(R.id.ivErroMsg);
        this.ivErrMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GameActivity.this.loadUrl(GameActivity.this.webUrl);
            }
        });
        WebSettings settings = this.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Overwritten further down by NARROW_COLUMNS, which is the value that stays in effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Hardware layer from API 19 up, software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        // 26214400 bytes is 25 × 1024 × 1024, a 25 MiB limit.
        settings.setAppCacheMaxSize(26214400);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        // Serves cached resources even when stale and only goes to the network when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setEnableSmoothTransition(true);
        this.webView.setWebViewClient(new HelpClient());
        this.webView.setVerticalScrollBarEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.requestFocusFromTouch();
        this.webView.setWebChromeClient(new WebChromeClient() {
            // The bar hides itself at 100; loadUrl and link clicks make it visible again.
            public void onProgressChanged(WebView view, int newProgress) {
                GameActivity.this.proBar.setProgress(newProgress);
                if (newProgress == 100) {
                    GameActivity.this.proBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Returning false lets the WebView show its own default alert.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
    }

    /**
     * The WebView is made visible first because an error or timeout may have hidden it.
     */
    public void loadUrl(String url) {
        this.webView.setVisibility(View.VISIBLE);
        this.webView.loadUrl(url);
        this.proBar.setProgress(0);
        this.proBar.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        showBackExitAlert();
    }

    private void showBackExitAlert() {
        AlertDialog.Builder alertDialogBuilder;
        // Picks the dialog style by API level, one style for 21 and up, the other below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
        }
        alertDialogBuilder.setMessage(getResources().getString(R.string.exit_game_msg));
        alertDialogBuilder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Goes back only when there is page history; otherwise the dialog just closes.
                if (GameActivity.this.webView.canGoBack()) {
                    GameActivity.this.webView.goBack();
                }
            }
        });
        alertDialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                GameActivity.this.finish();
            }
        });
        alertDialogBuilder.setNeutralButton("Reload", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                GameActivity.this.loadUrl(GameActivity.this.webUrl);
                Meghraj.longToastMsg(GameActivity.this, "Reloading...");
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Keeps two flags per page: error, raised by onReceivedError, and timeout, raised at page
     * start; onPageFinished clears both.
     */
    private class HelpClient extends WebViewClient {
        private boolean error;
        private boolean timeout;

        private HelpClient() {
            this.timeout = true;
        }

        /**
         * Every link loads inside the same WebView; returning true tells it the load is already
         * handled here.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            GameActivity.this.proBar.setVisibility(View.VISIBLE);
            return true;
        }

        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.error = false;
            this.timeout = true;
            GameActivity.this.ivErrMsg.setVisibility(View.GONE);
            // Checks the flag 30000 ms (30 s) later; if onPageFinished has not cleared it by then,
            // the page is treated as timed out.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (HelpClient.this.timeout) {
                        view.setVisibility(View.GONE);
                        GameActivity.this.ivErrMsg.setVisibility(View.VISIBLE);
                        Meghraj.longToastMsg(GameActivity.this, "Whoops! Connection Time out Click Icon to Refresh.");
                    }
                }
            }, 30000);
        }

        /**
         * Hides the WebView and raises error so that onPageFinished does not show it again.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.setVisibility(View.GONE);
            GameActivity.this.ivErrMsg.setVisibility(View.VISIBLE);
            this.error = true;
        }

        /**
         * Shows the page only when no error came in; clearing timeout here makes the pending
         * 30-second check do nothing.
         */
        public void onPageFinished(WebView view, String url) {
            if (!this.error) {
                view.setVisibility(View.VISIBLE);
                GameActivity.this.ivErrMsg.setVisibility(View.GONE);
            }
            this.error = false;
            this.timeout = false;
        }
    }
}
