/*
 * Shows a URL in an embedded WebView inside a fragment, with an optional toolbar title and an
 * optional bottom bar for back, forward, refresh and close. onCreateView reads the arguments that
 * newInstance stores, sets up the view through initWebView, and starts loading. The two inner
 * clients then drive the shared state. The URL handler sends registration and login addresses to
 * native screens and can hand shopping links to installed apps. Page callbacks track the last good
 * http(s) URL (mLastEffectUrl) and the error flag (hasError), and send load failures to a bundled
 * error page. File uploads go through a storage-permission request and a system chooser, and
 * onActivityResult returns the picked URIs to whichever page callback is waiting.
 */
package com.milalix.tinyapp.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.activities.RegistActivity;
import com.milalix.tinyapp.activities.WebViewActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TabWebviewFragment extends BaseFragment implements DownloadListener {

    private static final String TAG = "TabWebviewFragment";

    /**
     * URLs starting with any of these three prefixes open RegistActivity instead of loading.
     * DISCUZ_LOGIN_URL opens LoginActivity instead.
     */
    private static final String BBS_REGIST_URL = "https://login.portal.example/m/reg?callback=portalbbs";
    private static final String BBS_REGIST_URL_2 = "http://www.portal.example/webViewRgistAction_webviewRgist.action";
    private static final String DISCUZ_REGIST_URL = "https://login.portal.example/m/reg?callback=bbs.portal.example";
    private static final String DISCUZ_LOGIN_URL = "http://bbs.portal.example/member.php?mod=logging&action=login&mobile=2";

    /**
     * The last http(s) URL the view was allowed to load, excluding the error page. Retries and the
     * error page use it to get back to real content.
     */
    private String mLastEffectUrl;
    /**
     * The most recent URL passed to shouldOverrideUrlLoading, whichever branch handled it.
     * isRedirect compares it with mLastEffectUrl.
     */
    private String mOpenUrl;
    private static final String HINT_PIC = "选择图片";
    /**
     * At most one of these two callbacks is expected to be pending. The first is filled by the
     * older openFileChooser overloads, the second by onShowFileChooser. Each is cleared after it
     * receives its answer.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Request code that ties the chooser started in sendFileChooserIntent to its result in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 10086;

    public static final String TAOBAO_URL = "http://item.taobao.com/";

    public static final String INTENT_DATA_TITLE = "title";
    public static final String INTENT_DATA_URL = "url";
    public static final String INTENT_DATA_KEEP_TITLE = "keepTitle";
    public static final String INTENT_SUPPORT_BOTTOM_CONTROLLER = "supportBottomController";
    public static final String INTENT_NEED_TAOBAO_JUMPOUT = "needTaobaoJumpOut";
    /**
     * onReceivedError loads this page. needReloadWhenRender and the refresh button detect it and
     * reload mLastEffectUrl instead of reloading the error page itself.
     */
    private static final String LOCAL_ERROR_PAGE = "file:///android_asset/error.html";

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.wv_content)
    WebView webview;
    @Bind(R.id.pb_webload)
    ProgressBar loadProgressBar;
    @Bind(R.id.loading)
    View loadingView;
    @Bind(R.id.wv_bottom_controller)
    View webViewController;
    @Bind({R.id.wvc_back, R.id.wvc_forward, R.id.wvc_refresh, R.id.wvc_close})
    ImageButton[] controllerButtons;

    private MyWebViewClient webviewClient = new MyWebViewClient();
    private MyChromeClient chromeClient = new MyChromeClient();
    /**
     * Starts true, so a needReloadWhenRender call made before any page has finished triggers a
     * reload. onPageFinished clears it and onReceivedError sets it.
     */
    private boolean hasError = true;

    private String mTitle = "";

    private boolean supportController;

    private boolean needTaobaoJumpout;

    /**
     * Set to 1 while an external app is being opened for a link, and reset to 0 if starting it
     * throws. getOpenStatus exposes it.
     */
    private int openStatus;

    private boolean keepTitle;

    /**
     * Set by reloadPage; the history is cleared again once the new page has loaded, since
     * clearHistory keeps the page showing at the time.
     */
    private boolean clearHistoryOnLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View coreView = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, coreView);
        // getArguments must be non-null, which holds when the fragment is created through
        // newInstance.
        String url = getArguments().getString(INTENT_DATA_URL);
        String title = getArguments().getString(INTENT_DATA_TITLE);
        keepTitle = getArguments().getBoolean(INTENT_DATA_KEEP_TITLE, false);
        Log.e("@", "xxxxxx webview initUrl -->" + url);
        supportController = getArguments().getBoolean(INTENT_SUPPORT_BOTTOM_CONTROLLER, false);
        needTaobaoJumpout = getArguments().getBoolean(INTENT_NEED_TAOBAO_JUMPOUT, false);

        //提升webview加载进度条
        loadProgressBar.setMax(100);
        loadProgressBar.setVisibility(View.VISIBLE);

        //手动设置透明度
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //开启硬件加速
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().getWindow().setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 初始化web视图
        initWebView();

        // With an empty or missing title the toolbar is hidden. The title callbacks only update a
        // visible toolbar, so in that case they do nothing.
        if (TextUtils.isEmpty(title)) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle(title);
        }

        // 接收到传过来的url
        openStatus = 0;
        // The start URL seeds both trackers, so isRedirect returns false until a later navigation
        // changes one of them.
        mOpenUrl = url;
        mLastEffectUrl = url;
        webview.loadUrl(url);

        loadingView.setVisibility(View.VISIBLE);

        webViewController.setVisibility(supportController ? View.VISIBLE : View.GONE);
        return coreView;
    }

    @Override
    public boolean handleBackKeyDown() {

        // Goes back inside the page history first. Only when no history is left does the base
        // class decide whether the key is consumed.
        boolean handled = false;

        //判断webview是否可以后退
        if (webview.canGoBack()) {
            webview.goBack();
            handled = true;
        } else {
            handled = super.handleBackKeyDown();

        }
        return handled;
    }


    @Override
    public boolean needReloadWhenRender() {
        AppLog.error("@", "xxxx needReloadWhenRender--->" + webview.getUrl() + "   last   " + mLastEffectUrl);
        if (hasError || LOCAL_ERROR_PAGE.equals(webview.getUrl())) {
            if (LOCAL_ERROR_PAGE.equals(webview.getUrl())) {
                webview.loadUrl(mLastEffectUrl);
            } else {
                webview.reload();
            }
            hasError = false;
        }
        return hasError;
    }

    /**
     * Removes all cookies through the shared CookieManager and clears the cache including disk
     * files. Any exception is swallowed, so callers continue even if clearing fails.
     */
    @SuppressWarnings("deprecation")
    private void clearCookies() {
        try {
            if (webview != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                webview.clearCache(true);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cookies and cache are cleared before destroy, while the view is still usable. The field
        // is set to null afterwards, so nothing may touch webview after this point.
        clearCookies();
        webview.destroy();
        webview = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        webview.pauseTimers();
        webview.onPause();
        // When the activity is finishing, a tiny blank document replaces the page, so the page's
        // content no longer plays after pause.
        if (getActivity().isFinishing()) {
            webview.loadData("<a></a>", "text/html", "utf-8");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
        webview.resumeTimers();
    }

    /**
     * Clears history and cookies, and the history again when the new page has loaded, so the back
     * key cannot return to the previous session's pages.
     */
    public void reloadPage(String title, String url) {
        // clearHistory runs before loadUrl and again in onPageFinished via clearHistoryOnLoad. The
        // second call removes the page that was current during the first call.
        webview.clearHistory();
        clearCookies();
        clearHistoryOnLoad = true;
        mLastEffectUrl = url;
        webview.loadUrl(url);
        mToolbar.setTitle(title);
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // true tells the view not to load the URL itself. Only the http(s) branches replace it
            // with the base class result, so any other scheme outside the shopping branch is
            // dropped.
            boolean handled = true;
            Log.e(TAG, "shouldOverrideUrlLoading======>" + url);
            Log.e(TAG, "needTaobaoJumpout======>" + needTaobaoJumpout);
            Log.e(TAG, "Tools.isTmallOrTaobao(url)======>" + Tools.isTmallOrTaobao(url));
            mOpenUrl = url;
            if (url.startsWith(DISCUZ_REGIST_URL) || url.startsWith(BBS_REGIST_URL) || url.startsWith(BBS_REGIST_URL_2)) {
                Tools.startActivity(getContext(), RegistActivity.class);
            } else if (url.startsWith(DISCUZ_LOGIN_URL)) {
                Tools.startActivity(getContext(), LoginActivity.class);
            } else if (needTaobaoJumpout && (Tools.isTmallOrTaobao(url) || url.startsWith("taobao://") || url.startsWith("tmall://"))) {
                boolean hasTaobaoOpen = true;

                if (Tools.checkPackage(getActivity(), "com.taobao.taobao")) {
                    try {
                        Log.e(TAG, "打开淘宝客户端======>" + url);
                        openStatus = 1;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("taobao" + url.substring(url.indexOf("://"), url.length()));
                        intent.setData(uri);
                        startActivity(intent);//直接打开淘宝客户端详情页
                    } catch (Exception ex) {
                        openStatus = 0;
                        hasTaobaoOpen = false;

                    }
                } else if (Tools.checkPackage(getActivity(), "com.tmall.wireless")) {
                    // The second app is only opened for links its own check accepts, and never for
                    // links whose host is s.click.tmall.com. Other links fall back to in-view
                    // handling.
                    if ((Tools.isTmall(url) || url.startsWith("tmall://")) && url.indexOf("://s.click.tmall.com") == -1) {
                        try {
                            Log.e(TAG, "打开天猫客户端======>" + url);
                            openStatus = 1;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setClassName("com.tmall.wireless", "com.tmall.wireless.splash.TMSplashActivity");
                            startActivity(intent);//直接打开天猫客户端
                        } catch (Exception ex) {
                            openStatus = 0;
                            hasTaobaoOpen = false;
                        }
                    } else {
                        hasTaobaoOpen = false;
                    }
                } else {
                    hasTaobaoOpen = false;
                }

                // Fallback when no app took the link. Only http(s) URLs continue. Inside
                // WebViewActivity the link loads in this view; elsewhere a new WebViewActivity is
                // opened and this page stays where it is.
                if (!hasTaobaoOpen) {
                    Log.e(TAG, "打开淘宝链接======>" + url);
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (getActivity() instanceof WebViewActivity) {
                            if (!LOCAL_ERROR_PAGE.equals(url)) {
                                mLastEffectUrl = url;
                            }
                            handled = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            WebViewActivity.startActivity(getActivity(), "", url, needTaobaoJumpout);
                        }
                    }
                }


            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!LOCAL_ERROR_PAGE.equals(url)) {
                    mLastEffectUrl = url;
                }
                handled = super.shouldOverrideUrlLoading(view, url);
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset here so that onPageFinished can tell whether onReceivedTitle delivered a title
            // for this page.
            mTitle = "";
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
            if (clearHistoryOnLoad) {
                clearHistoryOnLoad = false;
                view.clearHistory();
            }

            hasError = false;
            // An about: page, such as a blank one, is replaced by reloading the last good URL.
            if (url.startsWith("about:")) {
                view.loadUrl(mLastEffectUrl);
            }

            // If no title arrived during the load, the toolbar shows a fixed placeholder instead.
            // keepTitle keeps the title that was passed in.
            if (mToolbar.getVisibility() == View.VISIBLE && !keepTitle && mTitle.equals("")) {
                mTitle = "无标题网页";
                mToolbar.setTitle(mTitle);
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading the local page gives the user a retry surface. hasError marks that the next
            // render or refresh should reload.
            view.loadUrl(LOCAL_ERROR_PAGE);
            hasError = true;
            loadingView.setVisibility(View.GONE);
        }
    }

    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            loadProgressBar.setProgress(newProgress);
            // Progress runs from 0 to 100, which matches setMax(100). The bar hides only once the
            // value is exactly 100.
            loadProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mToolbar.getVisibility() == View.VISIBLE && !keepTitle) {
                mToolbar.setTitle(title);
                mTitle = title;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * The overloads that take a single Uri callback and onShowFileChooser all route to
         * sendFileChooserIntent. Each stores its callback first so that the result can find it.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            AppLog.debug(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");

            uploadMessage = uploadMsg;
            sendFileChooserIntent();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            AppLog.debug(TAG, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
            uploadMessage = uploadMsg;
            sendFileChooserIntent();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            AppLog.debug(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            uploadMessage = uploadMsg;
            sendFileChooserIntent();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadCallbackAboveL = filePathCallback;
            sendFileChooserIntent();
            // Returning true means this fragment has taken charge of the callback and must answer
            // it, even with null.
            return true;
        }
    }

    private void initWebView() {
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(chromeClient);
        webview.setDownloadListener(this);
        WebSettings wSet = webview.getSettings();
        // JavaScript, DOM storage, the database and app cache are enabled, while LOAD_NO_CACHE
        // makes every request go to the network. The cache, database and geolocation paths are
        // private app directories.
        wSet.setAllowFileAccess(true);   //设置可以访问文件
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局

        wSet.setSupportZoom(true);  //支持缩放
        wSet.setBuiltInZoomControls(true);
        wSet.setUseWideViewPort(true);
        wSet.setSupportMultipleWindows(false);

        wSet.setAppCacheEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setGeolocationEnabled(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setAppCacheMaxSize(Long.MAX_VALUE);
        wSet.setAppCachePath(getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        wSet.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        wSet.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());

        wSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must run before getInstance, and the sync pushes cookie state to storage.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
    }


    @OnClick(R.id.wvc_back)
    void onControllerBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    @OnClick(R.id.wvc_forward)
    void onControllerForwardPressed() {
        if (webview.canGoForward()) {
            webview.goForward();
        }
    }

    @OnClick(R.id.wvc_refresh)
    void onControllerRefreshPressed() {
        // The toolbar shows a loading title until onReceivedTitle or onPageFinished replaces it.
        // Like needReloadWhenRender, refreshing the error page loads mLastEffectUrl and does not
        // reload the error page.
        if (mToolbar.getVisibility() == View.VISIBLE && !keepTitle) {
            mToolbar.setTitle("加载中…");
        }
        if (LOCAL_ERROR_PAGE.equals(webview.getUrl())) {
            webview.loadUrl(mLastEffectUrl);
        } else {
            webview.reload();
        }
    }

    @OnClick(R.id.wvc_close)
    void onControllerClosePressed() {
        getActivity().finish();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback check avoids answering a request that is not pending. The older callback
        // gets a single URI, or null when the result is cancelled or has no data.
        if (requestCode == FILECHOOSER_RESULTCODE
                && (uploadMessage != null || uploadCallbackAboveL != null)) {

            Uri result = null;

            // A cancelled or empty result sends null, which still completes the page's
            // request.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            // onActivityResultAboveL builds its URI array from the raw intent rather than from
            // result.
            if (uploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }


    private void sendFileChooserIntent() {
        // On permission denial a message is shown and the page's request is answered as
        // cancelled.
        RxPermissions.getInstance(AppContext.getInstance().getAppContext()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                if (!isSuccess) {
                    AlertMessage.show(getContext(), "权限获取失败,请您前往'设置-权限管理'打开文件系统读写权限");
                    onActivityResult(FILECHOOSER_RESULTCODE, Activity.RESULT_CANCELED, null);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(
                            Intent.createChooser(i, HINT_PIC), FILECHOOSER_RESULTCODE);
                }
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result carries its URIs in ClipData, one array slot per item. For
                // example, three picked files give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also has a data string, it replaces any ClipData list with that
                // single URI. If neither is present, results stays null and is sent as a cancel.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadCallbackAboveL.onReceiveValue(results);
        uploadCallbackAboveL = null;
    }

    /**
     * Returns true only if an installed package's name exactly matches packagename. An empty
     * package list returns false.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }


    // 从链接的 itemid 参数中取出商品 id，拼成淘宝商品详情页地址
    public String transformUrl(String oldUrl) {
        // The link must contain "itemid%3D", otherwise arr[1] throws. For example
        // "...itemid%3D12345%26x=1" splits to "12345%26x=1", and cutting at the first "%" leaves
        // the id "12345".
        String[] arr = oldUrl.split("itemid%3D");
        String tmpItemId = arr[1];
        String itemId = tmpItemId.split("%")[0];

        String newUrl = "https://item.taobao.com/item.htm?id=" + itemId;
        return newUrl;
    }

    public boolean canGoBack() {
        return webview.canGoBack();
    }

    public void goBack() {
        webview.goBack();
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public boolean isRedirect() {
        // Reports true when the last URL seen by shouldOverrideUrlLoading differs, ignoring case,
        // from the last URL actually loaded. It returns false if either one is null.
        if (mOpenUrl != null && mLastEffectUrl != null) {
            return !mOpenUrl.equalsIgnoreCase(mLastEffectUrl);
        }
        return false;
    }

    public void loadLastEffectUrl() {
        webview.loadUrl(mLastEffectUrl);
    }

    public String getLastEffectUrl() {
        return mLastEffectUrl;
    }

    public String getWebViewUrl() {
        return webview.getUrl();
    }

    /**
     * The arguments set here are the only source for what onCreateView reads. keepTitle stops page
     * titles from replacing the given title. needTaoJumpOut turns on app hand-off for shopping
     * links, and needBottomController shows the bottom button bar.
     */
    public static TabWebviewFragment newInstance(String title, boolean keepTitle, String url, boolean needTaoJumpOut, boolean needBottomController) {
        TabWebviewFragment f = new TabWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_DATA_TITLE, title);
        bundle.putString(INTENT_DATA_URL, url);
        bundle.putBoolean(INTENT_DATA_KEEP_TITLE, keepTitle);
        bundle.putBoolean(INTENT_NEED_TAOBAO_JUMPOUT, needTaoJumpOut);
        bundle.putBoolean(INTENT_SUPPORT_BOTTOM_CONTROLLER, needBottomController);
        f.setArguments(bundle);
        return f;
    }

}
