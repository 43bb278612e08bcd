package com.talnoria.videotekaonline.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebViewAssetLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.Tools;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView wPolicy;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.retryNetwork)
    Button btnRetryNetwork;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.noNetwork)
    View noNetwork;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;
    private String privacyPolicy;

    /**
     * Intent extra key read in onCreate; callers put a boolean under it to choose which text is
     * shown.
     */
    public static final String TYPE = "type";
    private boolean isPravo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        Tools.initToolbar(this, toolbar, getString(R.string.toolbar_title_privacy));

        // The load runs a second later, after isPravo is read below, so the flag is already set
        // when getText runs even though this call comes first.
        displayData();

        btnRetryNetwork.setOnClickListener(this);

        Ads.loadBannerAd(this, relativeLayout);
        if (getIntent() != null) {
            isPravo = getIntent().getBooleanExtra(TYPE, false);
        }


    }

    @Override
    public void onClick(View view) {
        // Resets the progress and error views before repeating the same delayed load used at
        // startup.
        noNetwork.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        displayData();
    }

    public void displayData() {
        // A Handler created with no looper uses the current thread's looper, so when called from
        // onCreate or onClick the load runs on the main thread, where WebView calls are made.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000);
    }

    /**
     * Returns an HTML fragment inserted into the page body without escaping. For true it is a
     * fixed notice with Const.email placed twice, as the mailto target and as the link text. For
     * false it is Const.policy as it stands.
     */
    private String getText(boolean pravo) {

       return pravo ? "<p align=\"justify\">Данное приложение действует в соответствии с законодательством Российской Федерации о защите информации и авторских прав.</p>\n" +
               "        <p>Весь размещенный в приложении контент представляет собой материал, находящийся в свободном доступе для просмотра в сети Интернет.</p>\n" +
               "        <p>Администрация приложения также не осуществляет деятельность, связанную с публикацией нелицензионного контента, незаконно украденного и находящегося под защитой правообладателей. Автоматизированная система публикует только находящийся в свободном доступе материал из открытых источников.</p>\n" +
               "        <p>Администрация приложения всегда открыта для сотрудничества с правообладателями. Если Ваши исключительные права на объекты авторской собственности нарушаются каким-либо образом с использованием данного приложения (размещение информации, защищенной авторским правом), администрация готова оказать Вам содействие и удалить с сайта соответствующие материалы.</p>\n" +
               "        <p>При возникновении спорных ситуаций мы просим Вас прислать нам письмо в электронном виде, где необходимо указать следующее:<br>\n" +
               "\n" +
               "    1. Документальное подтверждение Ваших прав на материал, защищённый авторским правом: отсканированный документ с печатью, либо email с официального почтового домена компании правообладателя, либо иная информация, позволяющая однозначно идентифицировать Вас как правообладателя данного материала.</br>\n" +
               "    2. Название фильмов, опубликованные с нарушением авторских прав.</p>\n" +
               "\n" +
               "  <p>При получении письма, содержащего данное подтверждение, в течение 48 часов мы удалим из приложения защищенный авторским правом контент.</p>\n" +
               "По вопросам просим Вас обращаться на почту <a href=\"mailto:" + Const.email + "\">"+ Const.email+"</a>" : Const.policy;

    }

    public void loadData() {
        WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(this))
                .build();
        wPolicy.setFocusableInTouchMode(false);
        wPolicy.setFocusable(false);
        wPolicy.getSettings().setDefaultTextEncodingName("UTF-8");
        // Caching is off and file and content URL access are disabled, so app resources reach the
        // page only through the asset loader set up below.
        wPolicy.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wPolicy.getSettings().setAllowFileAccessFromFileURLs(false);
        wPolicy.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wPolicy.getSettings().setAllowFileAccess(false);
        wPolicy.getSettings().setAllowContentAccess(false);
        wPolicy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Serves app resources (such as the font) under the appassets origin
        wPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returns null for URLs outside the loader's /res/ path, and the WebView then
                // loads those the usual way.
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }
        });
        String html;
        html= "<html><head><style type=\"text/css\">@font-face {font-family: 'AnyNameYouWant'; \n" +
                "src: url('https://appassets.androidplatform.net/res/font/beauregular.ttf');}\n" +
                "body {font-family: AnyNameYouWant;\n" +
                "                line-height: 1.5;\n" +
                "                text-align: justify;color: #525252;}\n" +
                "</style></head><body>" + getText(isPravo) + "</body></html>";

        // The base URL gives the page the same origin as the font URL, so the font request is
        // answered by the interceptor above.
        wPolicy.loadDataWithBaseURL("https://appassets.androidplatform.net", html, "text/html", "UTF-8", null);
        // The progress bar is hidden as soon as the load starts, without waiting for the page to
        // finish.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button and consumes the event. Other items
        // go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
